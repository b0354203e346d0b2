package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One line of a formation on the pitch (e.g. the four defenders): a FormationRow element's Player
 * elements, from one touchline to the other.
 */
public class LFPFormationRow extends ArrayList<LFPPlayerData> {

    public LFPFormationRow(Node node) {
        for (Node child : node.getChildrenWithName("Player")) {
            add(new LFPPlayerData(child));
        }
    }
}
