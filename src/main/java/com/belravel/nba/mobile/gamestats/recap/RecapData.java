package com.belravel.nba.mobile.gamestats.recap;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;

/**
 * The recap of one game: its Available flag, Headline, Time (as shown), Story, ImageUrl, the
 * photo gallery (GalleryId, GalleryCount), the three stars (FirstStarName,
 * FirstStarDescription, ...), the VideoRecap element (a media item) and the Social element,
 * whose Url is also shown as the link.
 */
public class RecapData {

    /** The recap video; available when the feed gives one. */
    public static class VideoRecap extends MediaItem {
        public boolean available;

        VideoRecap(Node node) {
            super(node == null ? new Node() : node);
            available = node != null;
        }
    }

    public String gameId;
    public boolean available;
    public String headline;
    public String time = "";
    public String story;
    public String imageUrl;
    public String galleryId;
    public String galleryCount;
    public String firstStarName, firstStarDescription;
    public String secondStarName, secondStarDescription;
    public String thirdStarName, thirdStarDescription;
    public VideoRecap videoRecap;
    public SocialShareData social;
    public String socialUrl = "";

    public RecapData(Node node, String gameId) {
        this.gameId = gameId;
        available = node.getBooleanAttributeWithName("Available");
        headline = node.getAttributeWithName("Headline");
        time = node.getAttributeWithName("Time", time);
        story = node.getTextForChild("Story");
        imageUrl = node.getAttributeWithName("ImageUrl");
        galleryId = node.getAttributeWithName("GalleryId");
        galleryCount = node.getAttributeWithName("GalleryCount");
        firstStarName = node.getAttributeWithName("FirstStarName");
        firstStarDescription = node.getAttributeWithName("FirstStarDescription");
        secondStarName = node.getAttributeWithName("SecondStarName");
        secondStarDescription = node.getAttributeWithName("SecondStarDescription");
        thirdStarName = node.getAttributeWithName("ThirdStarName");
        thirdStarDescription = node.getAttributeWithName("ThirdStarDescription");
        videoRecap = new VideoRecap(node.getChildWithName("VideoRecap"));
        Node socialNode = node.getChildWithName("Social");
        social = socialNode == null ? null : new SocialShareData(socialNode);
        if (social != null && social.url != null) {
            socialUrl = social.url;
        }
    }
}
