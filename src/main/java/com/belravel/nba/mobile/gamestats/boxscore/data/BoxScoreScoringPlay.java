package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A scoring play or penalty: a Play element's Time, Type, Title, Description, Text, Team (the
 * tricode), LogoUrl and IsHome (a play of the home team).
 */
public class BoxScoreScoringPlay implements Serializable {
    public String time;
    public String type;
    public String title;
    public String description;
    public String text;
    public String team;
    public String logo_url;
    public boolean isHome;

    public BoxScoreScoringPlay(Node node) {
        time = node.getAttributeWithName("Time");
        type = node.getAttributeWithName("Type");
        title = node.getAttributeWithName("Title");
        description = node.getAttributeWithName("Description");
        text = node.getAttributeWithName("Text");
        team = node.getAttributeWithName("Team");
        logo_url = node.getAttributeWithName("LogoUrl");
        isHome = node.getBooleanAttributeWithName("IsHome");
    }
}
