package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A competition's standings table: its header rows and its Team rows.
 */
public class Competition extends StandingsData.Table {
    public ArrayList<StandingsData.Row> comp_teams;

    public Competition(Node node) {
        super(node);
        comp_teams = teams(node);
    }
}
