package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of team stats drawn together: the Stat elements of a StatsSection.
 */
public class BoxScoreStatList {
    public List<BoxScoreStat> stats = new ArrayList<BoxScoreStat>();

    public BoxScoreStatList(Node node) {
        for (Node child : node.getChildrenWithName("Stat")) {
            stats.add(new BoxScoreStat(child));
        }
    }
}
