package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A division's standings table: its Heading (e.g. "WESTERN"), header rows and Team rows.
 */
public class Division extends StandingsData.Table {
    public String heading;
    public ArrayList<StandingsData.Row> teams;

    public Division(Node node) {
        super(node);
        heading = node.getAttributeWithName("Heading", "");
        teams = teams(node);
    }
}
