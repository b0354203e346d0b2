package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * What an item shares: read from its Social element's Text, Url, Facebook and Twitter attributes
 * and its IsShareable flag.
 */
public class SocialShareData implements Serializable {
    /** The text shared by email, message and the system share, before the link. */
    public String text;
    public String url;
    /** The caption for a Facebook post. */
    public String facebook;
    /** The text of a tweet. */
    public String twitter;
    public boolean isShareable;

    public SocialShareData(Node node) {
        text = node.getAttributeWithName("Text");
        url = node.getAttributeWithName("Url");
        facebook = node.getAttributeWithName("Facebook");
        twitter = node.getAttributeWithName("Twitter");
        isShareable = node.getBooleanAttributeWithName("IsShareable");
    }
}
