package com.belravel.nba.mobile.media.news;

import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.social.ShareLauncher;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * A news or blog article, read from its root element: the Id, Headline, Subtitles, Author,
 * AuthorImageUrl, ReadTime, ImageUrl, StoryUrl (the article on the web), BaseUrl (of the HTML's
 * links) and Date (ISO 8601) attributes, and the Story (plain text), StoryHtml, Disclaimer and
 * Social children.
 */
public class NewsData implements Serializable, ShareLauncher.ShareData {
    public String id;
    public String headline;
    public String subtitles;
    public String author;
    public String authorImageUrl;
    public String readTime;
    public String imageUrl;
    public String storyUrl;
    public String baseUrl;
    /** e.g. "Saturday, March 5, 2022"; empty without a date. */
    public String date = "";
    /** e.g. "7:30 PM"; empty without a date. */
    public String time = "";
    /** e.g. "Sat, Mar 5"; empty without a date. */
    public String date_formatted = "";
    public String story;
    public String storyHtml;
    public String disclaimer;
    public SocialShareData social;

    public NewsData(Node node) {
        id = node.getAttributeWithName("Id");
        headline = node.getAttributeWithName("Headline");
        subtitles = node.getAttributeWithName("Subtitles");
        author = node.getAttributeWithName("Author");
        authorImageUrl = node.getAttributeWithName("AuthorImageUrl");
        readTime = node.getAttributeWithName("ReadTime");
        imageUrl = node.getAttributeWithName("ImageUrl");
        storyUrl = node.getAttributeWithName("StoryUrl", "");
        baseUrl = node.getAttributeWithName("BaseUrl");
        story = node.getTextForChild("Story");
        storyHtml = node.getTextForChild("StoryHtml");
        disclaimer = node.getTextForChild("Disclaimer");
        Node socialNode = node.getChildWithName("Social");
        social = socialNode == null ? null : new SocialShareData(socialNode);
        try {
            Date when = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
            date = DateFormatter.formatDate(when, false);
            time = DateFormatter.formatTime(when, true);
            date_formatted = DateFormatter.formatDate(when, true);
        } catch (ParseException e) {
            DLog.v("Article " + id + " has no valid date");
        }
    }

    @Override
    public String getShareText() {
        return social != null ? social.text : headline;
    }

    @Override
    public String getShareUrl() {
        return social != null ? social.url : storyUrl;
    }
}
