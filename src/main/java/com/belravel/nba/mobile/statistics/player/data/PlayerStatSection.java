package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A table of a player's season stats: a StatSection element's Heading (e.g. "REGULAR SEASON") and
 * its Season lines.
 */
public class PlayerStatSection {
    public String heading;
    public ArrayList<StatLine> seasons = new ArrayList<StatLine>();

    public PlayerStatSection(Node node) {
        heading = node.getAttributeWithName("Heading", "");
        for (Node season : node.getChildrenWithName("Season")) {
            seasons.add(new StatLine(season));
        }
    }
}
