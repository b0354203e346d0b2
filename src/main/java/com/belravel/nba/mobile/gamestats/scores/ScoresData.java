package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The league's scores: the Day elements of the feed, in order. */
public class ScoresData extends ArrayList<ScoresDay> {

    public ScoresData(Node node) {
        for (Node day : node.getChildrenWithName("Day")) {
            add(new ScoresDay(day));
        }
    }
}
