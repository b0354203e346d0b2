package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A part of a roster under one Heading (e.g. "GOALKEEPERS"): a Section element's Player elements.
 */
public class StatisticsSection {
    public String heading;
    public ArrayList<StatisticsPlayer> players = new ArrayList<StatisticsPlayer>();

    public StatisticsSection(Node node) {
        heading = node.getAttributeWithName("Heading", "");
        for (Node child : node.getChildrenWithName("Player")) {
            players.add(new StatisticsPlayer(child));
        }
    }
}
