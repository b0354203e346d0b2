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
        id = text(node, "Id");
        title = text(node, "Title");
        time = text(node, "Time");
        thumbUrl = text(node, "ThumbUrl");
        videoUrl = text(node, "VideoUrl");
    }

    static String text(Node node, String name) {
        String value = node.getAttributeWithName(name);
        return value == null ? "" : value;
    }
}
