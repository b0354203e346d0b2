package com.belravel.nba.mobile.depth;

import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.lagalaxy.R;

/**
 * The team's depth chart, opened from the team page: a section for each position with its players
 * in depth order, listed as a roster is; a tap on a player opens his page.
 */
public class DepthChartActivity extends TeamStatisticsActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("DEPTH CHART");
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_DEPTH_CHART;
    }
}
