package com.belravel.nba.mobile.gamestats.preview;

import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;

/**
 * The preview article of one game: its Available flag, Headline, Date (as shown), Story (HTML),
 * ImageUrl and Social element.
 */
public class PreviewData {
    public String gameId;
    public boolean available;
    public String headline;
    public String date;
    public String story;
    public String imageUrl;
    public SocialShareData social;

    public PreviewData(Node node, String gameId) {
        this.gameId = gameId;
        available = node.getBooleanAttributeWithName("Available");
        headline = node.getAttributeWithName("Headline");
        date = node.getAttributeWithName("Date");
        story = node.getTextForChild("Story");
        imageUrl = node.getAttributeWithName("ImageUrl");
        Node socialNode = node.getChildWithName("Social");
        social = socialNode == null ? null : new SocialShareData(socialNode);
    }
}
