package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A playoff's standings table: its header rows and its Team rows.
 */
public class Playoff extends StandingsData.Table {
    public ArrayList<StandingsData.Row> playoff_teams;

    public Playoff(Node node) {
        super(node);
        playoff_teams = teams(node);
    }
}
