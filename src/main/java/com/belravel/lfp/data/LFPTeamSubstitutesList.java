package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's substitutes: the Player elements of a HomeSubstitutesList or AwaySubstitutesList.
 */
public class LFPTeamSubstitutesList extends ArrayList<LFPPlayerData> {

    public LFPTeamSubstitutesList(Node node) {
        if (node != null) {
            for (Node child : node.getChildrenWithName("Player")) {
                add(new LFPPlayerData(child));
            }
        }
    }
}
