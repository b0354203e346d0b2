package com.belravel.nba.mobile.scores;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The league's scores, opened from the team page with the label of its default link; this build shows that label under the title.
 */
public class ScoresActivity extends YinzMenuActivity {
    public static final String EXTRA_LINK_LABEL = "Extra default button link label";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("SCORES");
    }

    @Override
    protected void populateViews() {
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_LINK_LABEL));
        setContentView(text);
    }
}
