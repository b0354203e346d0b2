package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A player's stats in his latest games: a RecentGameStats element's Heading (e.g. "2024") and its
 * Game lines, newest first. Its size and lines are those of its games.
 */
public class RecentGameStats {
    public String heading;
    public ArrayList<StatLine> games = new ArrayList<StatLine>();

    public RecentGameStats(Node node) {
        heading = node.getAttributeWithName("Heading", "");
        for (Node game : node.getChildrenWithName("Game")) {
            games.add(new StatLine(game));
        }
    }

    public int size() {
        return games.size();
    }

    public StatLine get(int index) {
        return games.get(index);
    }
}
