package com.belravel.nba.mobile.gamestats.player;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The player stats of one game, opened from its box score with the game id; this build shows the
 * game's id under the title.
 */
public class GamePlayerFragmentActivity extends YinzMenuActivity {
    public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("PLAYER STATS");
    }

    @Override
    protected void populateViews() {
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_GAME_ID));
        setContentView(text);
    }
}
