package com.belravel.nba.mobile.standings;

import android.os.Bundle;

import com.belravel.lfp.fixtures.LFPFixtureActivity;
import com.lagalaxy.R;

/**
 * The league's standings, opened from the team page: the fixtures screen opened on its standings
 * view, under the standings title.
 */
public class StandingsTabActivity extends LFPFixtureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(ACTIVITY_MAJOR, MajorType.STAND.name());
        getIntent().putExtra(ACTIVITY_TITLE, getString(getTitleId()));
        super.onCreate(savedInstanceState);
    }

    /** The title's string resource. */
    protected int getTitleId() {
        return R.string.standings;
    }
}
