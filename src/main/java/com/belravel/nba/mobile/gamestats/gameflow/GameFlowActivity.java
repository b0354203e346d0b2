package com.belravel.nba.mobile.gamestats.gameflow;

import android.os.Bundle;

import com.belravel.nba.mobile.timeline.TimelineActivity;

/**
 * The game flow of one game, opened from its box score with the game id: the game's scoring over
 * time, as its timeline shows it.
 */
public class GameFlowActivity extends TimelineActivity {
    public static final String EXTRA_GAME_ID = "game flow activity game id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(TimelineActivity.EXTRA_GAME_ID, getIntent().getStringExtra(EXTRA_GAME_ID));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("GAME FLOW");
    }
}
