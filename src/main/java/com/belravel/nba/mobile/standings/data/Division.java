package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A division's standings table: its header rows and its Team rows.
 */
public class Division extends StandingsData.Table {
    public ArrayList<StandingsData.Row> teams;

    public Division(Node node) {
        super(node);
        teams = teams(node);
    }
}
