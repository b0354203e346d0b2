package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * What a feed item says about the card or row that shows it: its ClickthroughURL, the link that a
 * tap opens instead of the item's own screen.
 */
public class CardData implements Serializable {
    private final String clickthroughURL;

    public CardData(Node node) {
        clickthroughURL = node.getAttributeWithName("ClickthroughURL", "");
    }

    /** Empty when a tap opens the item's own screen. */
    public String getClickthroughURL() {
        return clickthroughURL;
    }
}
