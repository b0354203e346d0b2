package com.belravel.nba.mobile.standings;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The league's standings, opened from the team page; this build shows its title.
 */
public class StandingsTabActivity extends YinzMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("STANDINGS");
    }
}
