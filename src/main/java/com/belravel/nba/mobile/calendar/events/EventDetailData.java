package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.social.ShareLauncher;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One event's detail feed. Its root gives the Title, ImageUrl, SubVenue, the ISO 8601 Date and
 * EndDate, DropEndsText (shown before the end time while the event is on, e.g. "Ends "), and the
 * push switch's PushSwitchCopy and PushTag; its elements the Info (plain text) or DescriptionHtml,
 * the Social share data and the Button elements. The state follows from the dates and now.
 */
public class EventDetailData implements Serializable, ShareLauncher.ShareData {

    /** Not started yet, on now, over, or unknown for want of dates. */
    public enum State { FUTURE, LIVE, EXPIRED, UNKNOWN }

    /** A button under the description: a Button element's Title, ImageUrl and YcUrl. */
    public static class Button implements Serializable {
        public String Title;
        public String imageUrl;
        /** Null when the button opens nothing. */
        public YCUrl ycUrl;

        Button(Node node) {
            Title = node.getAttributeWithName("Title");
            imageUrl = node.getAttributeWithName("ImageUrl");
            String url = node.getAttributeWithName("YcUrl");
            ycUrl = url == null ? null : new YCUrl(url);
        }
    }

    public String title;
    public String imageUrl;
    public String subVenue;
    /** The start as the feed gives it (ISO 8601); null when it has none. */
    public String date;
    /** Null when the feed gives no readable end. */
    public Date endDate;
    public String dropEndsText;
    public String info;
    public String descriptionHtml;
    public String pushSwitchCopy;
    public String pushTag;
    public SocialShareData social;
    public List<Button> buttons = new ArrayList<Button>();
    public State state = State.UNKNOWN;

    public EventDetailData(Node node) {
        title = node.getAttributeWithName("Title");
        imageUrl = node.getAttributeWithName("ImageUrl");
        subVenue = node.getAttributeWithName("SubVenue");
        date = node.getAttributeWithName("Date");
        dropEndsText = node.getAttributeWithName("DropEndsText");
        pushSwitchCopy = node.getAttributeWithName("PushSwitchCopy");
        pushTag = node.getAttributeWithName("PushTag");
        info = node.getTextForChild("Info");
        descriptionHtml = node.getTextForChild("DescriptionHtml");
        Node socialNode = node.getChildWithName("Social");
        social = socialNode == null ? null : new SocialShareData(socialNode);
        for (Node button : node.getChildrenWithName("Button")) {
            buttons.add(new Button(button));
        }
        try {
            endDate = DateFormatter.parseIso8601(node.getAttributeWithName("EndDate"));
            long now = System.currentTimeMillis();
            Date start = DateFormatter.parseIso8601(date);
            state = now < start.getTime() ? State.FUTURE : now <= endDate.getTime() ? State.LIVE : State.EXPIRED;
        } catch (ParseException e) {
            state = State.UNKNOWN;
        }
    }

    @Override
    public String getShareText() {
        return social != null ? social.text : title;
    }

    @Override
    public String getShareUrl() {
        return social != null ? social.url : null;
    }
}
