package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

/** A replay: a Highlight element's Id, Title, Time (in the game), ThumbUrl and VideoUrl. */
public class Highlight {
    public String id;
    public String title;
    public String time;
    public String thumbUrl;
    public String videoUrl;

    public Highlight(Node node) {
        id = node.getAttributeWithName("Id", "");
        title = node.getAttributeWithName("Title", "");
        time = node.getAttributeWithName("Time", "");
        thumbUrl = node.getAttributeWithName("ThumbUrl", "");
        videoUrl = node.getAttributeWithName("VideoUrl", "");
    }
}
