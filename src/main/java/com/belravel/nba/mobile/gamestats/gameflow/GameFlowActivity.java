package com.belravel.nba.mobile.gamestats.gameflow;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The game flow of one game, opened from its box score with the game id; this build shows the
 * game's id under the title.
 */
public class GameFlowActivity extends YinzMenuActivity {
    public static final String EXTRA_GAME_ID = "game flow activity game id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("GAME FLOW");
    }

    @Override
    protected void populateViews() {
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_GAME_ID));
        setContentView(text);
    }
}
