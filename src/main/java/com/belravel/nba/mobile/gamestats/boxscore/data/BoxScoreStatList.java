package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of team stats drawn together: the Stat elements of a StatsSection under its Heading, and whether the
 * client team is the home side of these stats (ClientIsHome), which picks their colours.
 */
public class BoxScoreStatList implements Serializable {
    public boolean clientIsHome;
    /** The section's Heading; empty when absent. */
    public String heading;
    public List<BoxScoreStat> stats = new ArrayList<BoxScoreStat>();

    public BoxScoreStatList(Node node) {
        clientIsHome = node.getBooleanAttributeWithName("ClientIsHome");
        heading = node.getAttributeWithName("Heading", "");
        for (Node child : node.getChildrenWithName("Stat")) {
            stats.add(new BoxScoreStat(child));
        }
    }
}
