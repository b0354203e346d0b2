package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The game's highlights: the feed's Section elements, and the UnavailableText and
 * UnavailableImageUrl shown when there are none.
 */
public class HighlightData extends ArrayList<HighlightSection> {
    public String unavailable_text;
    public String unavailableImageUrl;

    public HighlightData(Node node) {
        unavailable_text = node.getAttributeWithName("UnavailableText", "");
        unavailableImageUrl = node.getAttributeWithName("UnavailableImageUrl", "");
        for (Node section : node.getChildrenWithName("Section")) {
            add(new HighlightSection(section));
        }
    }
}
