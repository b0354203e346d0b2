package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A photo of a cheerleader: the Name, ThumbUrl and ImageUrl attributes of its Photo element. */
public class CheerleaderRosterPhoto implements Serializable {
    public String name;
    public String thumbUrl;
    public String imageUrl;

    public CheerleaderRosterPhoto(Node node) {
        name = node.getAttributeWithName("Name");
        thumbUrl = node.getAttributeWithName("ThumbUrl");
        imageUrl = node.getAttributeWithName("ImageUrl");
    }
}
