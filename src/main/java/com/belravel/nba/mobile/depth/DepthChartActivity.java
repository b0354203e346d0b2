package com.belravel.nba.mobile.depth;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The team's depth chart, opened from the team page; this build shows its title.
 */
public class DepthChartActivity extends YinzMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("DEPTH CHART");
    }
}
