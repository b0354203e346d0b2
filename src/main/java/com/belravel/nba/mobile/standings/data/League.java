package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A league's standings table: its header rows and its Team rows.
 */
public class League extends StandingsData.Table {
    public ArrayList<StandingsData.Row> teams;

    public League(Node node) {
        super(node);
        teams = teams(node);
    }
}
