package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A game's odds: a Betting element's Home and Away odds, the TextColor (hex) they show in, the
 * sponsor's ImageUrl and the link (Url) that a tap opens.
 */
public class Betting implements Serializable {
    public String home;
    public String away;
    public String textColor;
    public String imageurl;
    public String url;
    public YCUrl ycUrl;

    public Betting(Node node) {
        home = node.getAttributeWithName("Home");
        away = node.getAttributeWithName("Away");
        textColor = node.getAttributeWithName("TextColor");
        imageurl = node.getAttributeWithName("ImageUrl");
        url = node.getAttributeWithName("Url");
        ycUrl = new YCUrl(url);
    }
}
