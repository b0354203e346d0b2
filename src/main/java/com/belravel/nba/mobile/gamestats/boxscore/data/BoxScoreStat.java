package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One team stat of a game: a Stat element's Name and the Away and Home values as shown (e.g. "12"
 * or "54%"). In a soccer match center a stat also has its Type, how it is drawn (FullBar,
 * PercentCircle, Text or StatHeader; empty when absent), and the HomeValue, HomeMax and AwayValue
 * numbers that a percent circle draws.
 */
public class BoxScoreStat implements Serializable {
    public String name;
    public String away;
    public String home;
    public String type;
    public String homeValue;
    public String homeMax;
    public String awayValue;
    /** The value that fills a percent circle: its Max attribute, 0 when absent. */
    public float max;

    public BoxScoreStat(Node node) {
        name = node.getAttributeWithName("Name");
        away = node.getAttributeWithName("Away");
        home = node.getAttributeWithName("Home");
        type = node.getAttributeWithName("Type", "");
        homeValue = node.getAttributeWithName("HomeValue");
        homeMax = node.getAttributeWithName("HomeMax");
        awayValue = node.getAttributeWithName("AwayValue");
        max = node.getFloatAttributeWithName("Max");
    }
}
