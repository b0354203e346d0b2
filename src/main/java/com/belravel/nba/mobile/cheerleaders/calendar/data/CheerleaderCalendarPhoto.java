package com.belravel.nba.mobile.cheerleaders.calendar.data;

import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A photo of the cheerleader calendar, read from the Id, ThumbUrl, ImageUrl, SlideUrl (the
 * calendar page), OverlayUrl and DownloadUrl attributes of its Photo element and its Social child.
 * A missing OverlayUrl or DownloadUrl is empty.
 */
public class CheerleaderCalendarPhoto implements Serializable {
    public String id;
    public String thumbUrl;
    public String imageUrl;
    public String slideUrl;
    public String overlayUrl;
    public String downloadUrl;
    public SocialShareData social;
    /** The photo's place in the slideshow that shows it, from 0. */
    public int counter;

    public CheerleaderCalendarPhoto(Node node) {
        id = node.getAttributeWithName("Id");
        thumbUrl = node.getAttributeWithName("ThumbUrl");
        imageUrl = node.getAttributeWithName("ImageUrl");
        slideUrl = node.getAttributeWithName("SlideUrl");
        overlayUrl = node.getAttributeWithName("OverlayUrl", "");
        downloadUrl = node.getAttributeWithName("DownloadUrl", "");
        Node socialNode = node.getChildWithName("Social");
        social = socialNode == null ? null : new SocialShareData(socialNode);
    }
}
