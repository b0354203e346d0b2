package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A part of the highlights (e.g. a period): a Section element's Title and its Highlight elements. */
public class HighlightSection extends ArrayList<Highlight> {
    public String title;

    public HighlightSection(Node node) {
        title = node.getAttributeWithName("Title", "");
        for (Node highlight : node.getChildrenWithName("Highlight")) {
            add(new Highlight(highlight));
        }
    }
}
