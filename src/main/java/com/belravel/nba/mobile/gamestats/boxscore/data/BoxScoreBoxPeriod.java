package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One column of the period score grid: a Period element's Column, Name (its label) and the Away
 * and Home scores.
 */
public class BoxScoreBoxPeriod implements Serializable {

    /** The grid's columns: four periods, overtime and the total, or baseball's runs, hits, errors. */
    public enum Column { ONE, TWO, THREE, FOUR, OT, TOTAL, R, H, E }

    public Column column;
    public String name;
    public String away;
    public String home;

    public BoxScoreBoxPeriod(Node node) {
        column = Node.enumWithName(Column.class, node.getAttributeWithName("Column"), null);
        name = node.getAttributeWithName("Name");
        away = node.getAttributeWithName("Away");
        home = node.getAttributeWithName("Home");
    }
}
