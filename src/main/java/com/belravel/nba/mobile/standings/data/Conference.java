package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A conference's standings table: its header rows and its Team rows.
 */
public class Conference extends StandingsData.Table {
    public ArrayList<StandingsData.Row> conf_teams;

    public Conference(Node node) {
        super(node);
        conf_teams = teams(node);
    }
}
