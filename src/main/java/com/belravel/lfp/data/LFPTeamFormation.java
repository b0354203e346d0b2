package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's starting formation: its FormationName (e.g. "4-4-2") and its FormationRow elements
 * from the goalkeeper forward. A team with no lineup yet has no rows.
 */
public class LFPTeamFormation extends ArrayList<LFPFormationRow> {
    public String formationName;

    public LFPTeamFormation(Node node) {
        if (node == null) {
            node = new Node();
        }
        formationName = node.getAttributeWithName("FormationName", "");
        for (Node child : node.getChildrenWithName("FormationRow")) {
            add(new LFPFormationRow(child));
        }
    }
}
