package com.belravel.nba.mobile.roster;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A team's roster, opened from the team page with the team id; this build shows the team's id under the title.
 */
public class RedesignedSortRosterActivity extends YinzMenuActivity {
    public static final String EXTRA_TEAM_ID = "Roster activity extra team id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("ROSTER");
    }

    @Override
    protected void populateViews() {
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TEAM_ID));
        setContentView(text);
    }
}
