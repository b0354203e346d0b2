package com.belravel.nba.mobile.standings;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The rugby league's ladder, opened from the team page; this build shows its title.
 */
public class NrlStandingsActivity extends YinzMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("LADDER");
    }
}
