package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A part of a team's fixtures under one Heading (e.g. "MARCH 2024"): its Game elements in order.
 */
public class GameSection extends ArrayList<ScheduleGame> {
    public String heading;

    public GameSection(Node node) {
        heading = node.getAttributeWithName("Heading", "");
        for (Node child : node.getChildrenWithName("Game")) {
            add(new ScheduleGame(child));
        }
    }
}
