package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The leaders of both teams in one stat before a match (e.g. "GOALS"): a LeaderCategory element's
 * Title and its LeaderRow elements.
 */
public class LFPLeaderCategory extends ArrayList<LFPLeaderRow> {
    public String title;

    public LFPLeaderCategory(Node node) {
        title = node.getAttributeWithName("Title", "");
        for (Node child : node.getChildrenWithName("LeaderRow")) {
            add(new LFPLeaderRow(child));
        }
    }
}
