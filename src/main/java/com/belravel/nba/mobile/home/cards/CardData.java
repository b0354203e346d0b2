package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** Where tapping an item's card leads: the item's ClickthroughUrl; empty for the card's own screen. */
public class CardData implements Serializable {
    public String clickthroughURL;

    public CardData(Node node) {
        String url = node.getAttributeWithName("ClickthroughUrl");
        clickthroughURL = url == null ? "" : url;
    }
}
