package com.belravel.nba.mobile.roster;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The team's coaches and front office, opened from the team page; this build shows its title.
 */
public class CoachRosterActivity extends YinzMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("COACHES");
    }
}
