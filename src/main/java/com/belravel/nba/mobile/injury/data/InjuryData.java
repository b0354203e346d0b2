package com.belravel.nba.mobile.injury.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A team's injury list: the feed's Injury elements, in order. */
public class InjuryData extends ArrayList<InjuryData.Injury> {

    public InjuryData(Node node) {
        for (Node injury : node.getChildrenWithName("Injury")) {
            add(new Injury(injury));
        }
    }

    /** An injured player: his Name and Position, the Injury (e.g. "Knee") and his Status (e.g. "OUT"). */
    public static class Injury {
        public String name;
        public String position;
        public String injury;
        public String status;

        public Injury(Node node) {
            name = node.getAttributeWithName("Name", "");
            position = node.getAttributeWithName("Position", "");
            injury = node.getAttributeWithName("Injury", "");
            status = node.getAttributeWithName("Status", "");
        }
    }
}
