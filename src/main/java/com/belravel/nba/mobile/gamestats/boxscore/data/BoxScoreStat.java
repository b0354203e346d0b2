package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

/**
 * One team stat of a game: a Stat element's Name and the Away and Home values as shown (e.g. "12"
 * or "54%").
 */
public class BoxScoreStat {
    public String name;
    public String away;
    public String home;

    public BoxScoreStat(Node node) {
        name = node.getAttributeWithName("Name");
        away = node.getAttributeWithName("Away");
        home = node.getAttributeWithName("Home");
    }
}
