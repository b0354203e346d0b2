package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.util.ArrayList;

/**
 * One line of a player's stats table (a season or a game): its Label (e.g. "2024" or "Mar 2 vs
 * SEA") and its Stat elements in feed order.
 */
public class StatLine extends ArrayList<NamedValueStat> {
    public String label;

    public StatLine(Node node) {
        label = node.getAttributeWithName("Label", "");
        for (Node stat : node.getChildrenWithName("Stat")) {
            add(new NamedValueStat(stat));
        }
    }

    /** The value of the stat with this short name; "-" when the line has none. */
    public String valueFor(String shortName) {
        for (NamedValueStat stat : this) {
            if (stat.shortName.equals(shortName)) {
                return stat.value;
            }
        }
        return "-";
    }
}
