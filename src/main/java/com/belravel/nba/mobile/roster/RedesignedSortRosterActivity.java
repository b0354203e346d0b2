package com.belravel.nba.mobile.roster;

import android.os.Bundle;

import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.lagalaxy.R;

/**
 * A team's roster, opened from the team page with the team id: the team's players in their
 * sections, as the team's statistics list them; a tap on a player opens his page.
 */
public class RedesignedSortRosterActivity extends TeamStatisticsActivity {
    public static final String EXTRA_TEAM_ID = "Roster activity extra team id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(TeamStatisticsActivity.EXTRA_TEAM_ID, getIntent().getStringExtra(EXTRA_TEAM_ID));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(getString(R.string.roster));
    }
}
