package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A team of a game feed: its Name, FullName, Mascot, TriCode, Record and LogoUrl attributes, the
 * LogoId that keys its logo and colours, its Score, Timeouts and Fouls, and its last results: the
 * Value (W, D or L) and Text of each LastResult element.
 */
public class BoxScoreTeam implements Serializable {
    public String name;
    public String full_name;
    public String mascot;
    public String triCode;
    public String record;
    public String logoUrl;
    public String logoId;
    public String score;
    public int timeouts;
    public String fouls;
    public List<String> lastResultValues = new ArrayList<String>();
    /** The same list as lastResultValues, under the name the match cards read. */
    public List<String> lastResults = lastResultValues;
    public List<String> lastResultTexts = new ArrayList<String>();

    public BoxScoreTeam(Node node) {
        name = node.getAttributeWithName("Name");
        full_name = node.getAttributeWithName("FullName");
        mascot = node.getAttributeWithName("Mascot");
        triCode = node.getAttributeWithName("TriCode");
        record = node.getAttributeWithName("Record");
        logoUrl = node.getAttributeWithName("LogoUrl");
        logoId = node.getAttributeWithName("LogoId", "");
        score = node.getAttributeWithName("Score", "");
        timeouts = node.getIntAttributeWithName("Timeouts", 0);
        fouls = node.getAttributeWithName("Fouls", "");
        for (Node child : node.getChildrenWithName("LastResult")) {
            lastResultValues.add(child.getAttributeWithName("Value", ""));
            lastResultTexts.add(child.getAttributeWithName("Text", ""));
        }
    }
}
