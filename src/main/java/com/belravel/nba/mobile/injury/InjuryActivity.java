package com.belravel.nba.mobile.injury;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A team's injury list, opened from the team page with the team id; this build shows the team's id under the title.
 */
public class InjuryActivity extends YinzMenuActivity {
    public static final String EXTRA_ID = "Injury Activity extra id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("INJURIES");
    }

    @Override
    protected void populateViews() {
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_ID));
        setContentView(text);
    }
}
