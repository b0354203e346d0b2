package com.belravel.nba.mobile.draft.results;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/** The draft's results, opened from the draft on the home screen; this build shows its title. */
public class DraftResultsActivity extends YinzMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("DRAFT RESULTS");
    }
}
