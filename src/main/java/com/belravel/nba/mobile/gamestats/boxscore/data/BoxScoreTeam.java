package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

/**
 * A team of a game feed: its Name, FullName, Mascot, TriCode, Record and LogoUrl attributes.
 */
public class BoxScoreTeam {
    public String name;
    public String full_name;
    public String mascot;
    public String triCode;
    public String record;
    public String logoUrl;

    public BoxScoreTeam(Node node) {
        name = node.getAttributeWithName("Name");
        full_name = node.getAttributeWithName("FullName");
        mascot = node.getAttributeWithName("Mascot");
        triCode = node.getAttributeWithName("TriCode");
        record = node.getAttributeWithName("Record");
        logoUrl = node.getAttributeWithName("LogoUrl");
    }
}
