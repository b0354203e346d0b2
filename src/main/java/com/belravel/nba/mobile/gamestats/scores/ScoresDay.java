package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A day of the league's scores: a Day element's Name (e.g. "SATURDAY, MARCH 2") and its Game elements. */
public class ScoresDay extends ArrayList<ScoresGame> {
    public String name;

    public ScoresDay(Node node) {
        name = node.getAttributeWithName("Name");
        for (Node game : node.getChildrenWithName("Game")) {
            add(new ScoresGame(game));
        }
    }
}
