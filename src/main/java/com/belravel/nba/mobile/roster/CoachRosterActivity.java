package com.belravel.nba.mobile.roster;

import android.view.View;
import android.widget.AdapterView;

import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.lagalaxy.R;

/**
 * The team's coaches and front office, opened from the team page: the staff feed's sections (e.g.
 * "COACHES", "FRONT OFFICE") with their people, listed as a roster is. The staff have no pages.
 */
public class CoachRosterActivity extends TeamStatisticsActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("COACHES");
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_COACH_ROSTER;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
