package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A group of plays in feed order: the Play elements of a Plays element, whose LastPlayTime is the
 * last minute a timeline of them runs to.
 */
public class Plays extends ArrayList<Play> {
    public int lastPlayTime;

    public Plays(Node node) {
        try {
            lastPlayTime = Integer.parseInt(node.getAttributeWithName("LastPlayTime"));
        } catch (NumberFormatException e) {
            lastPlayTime = 0;
        }
        for (Node child : node.getChildrenWithName("Play")) {
            add(new Play(child));
        }
    }
}
