package com.belravel.nba.mobile.gamestats;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.icetracker.data.IcetrackerData;
import com.belravel.nba.mobile.gamestats.plays.PlayByPlayActivity;
import com.belravel.nba.mobile.gamestats.plays.data.PlaysData;
import com.belravel.nba.mobile.gamestats.preview.PreviewData;
import com.belravel.nba.mobile.gamestats.recap.RecapData;

import java.util.HashMap;
import java.util.List;

/**
 * The base of the screens of one game. The game id comes in the {@link #EXTRA_GAME_ID} extra and
 * is appended to the screen's loading path; each screen keeps what it loaded in one of the data
 * fields. The titlebar has a text button on the right, hidden until a screen shows it, that opens
 * the game's plays; screens with a segmented titlebar put their own two buttons in
 * {@link #titlebarButtonLeft} and {@link #titlebarButtonRight}. The titlebar buttons are usable
 * once {@link #enableTitlebarButtons()} has run.
 */
public abstract class GameStatsActivity extends LoadingActivity {

    /** The game screens. */
    public enum GameStatsActivityType { BOX, PLAYS, TRACKER, PREVIEW, RECAP }

    public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";

    /** The raw feeds of each game id for canned mode, the first for the box score. */
    protected static final HashMap<String, List<Integer>> canned_resources = new HashMap<String, List<Integer>>();

    protected String gameId;
    /** The game's sport, e.g. "Football" or "Men's Basketball", where a screen reads it. */
    protected String sport;

    protected BoxScoreData dataBoxScore;
    protected IcetrackerData dataIcetracker;
    protected PreviewData dataPreview;
    protected RecapData dataRecap;
    protected PlaysData playsData;

    protected TextView titlebarButtonLeft;
    protected TextView titlebarButtonRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        super.onCreate(savedInstanceState);
    }

    /** Which game screen this is. */
    protected abstract GameStatsActivityType getType();

    @Override
    protected String getLoadingId() {
        return gameId;
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        titlebarButtonRight = new TextView(this);
        titlebarButtonRight.setTextColor(Color.WHITE);
        titlebarButtonRight.setTypeface(Typeface.DEFAULT_BOLD);
        titlebarButtonRight.setGravity(Gravity.CENTER);
        titlebarButtonRight.setPadding(24, 0, 24, 0);
        titlebarButtonRight.setVisibility(View.GONE);
        titlebarButtonRight.setEnabled(false);
        titlebarButtonRight.setOnClickListener(this);
        titlebar.setAdditionalRightView(this, titlebarButtonRight, true);
    }

    /** Makes the titlebar buttons usable, once the screen shows its data. */
    protected void enableTitlebarButtons() {
        if (titlebarButtonLeft != null) {
            titlebarButtonLeft.setEnabled(true);
        }
        if (titlebarButtonRight != null) {
            titlebarButtonRight.setEnabled(true);
        }
    }

    /** Marks the segment of the screen of this type: the box score on the left, the tracker on the right. */
    protected void setSegButtons(GameStatsActivityType type) {
        if (titlebarButtonLeft != null) {
            titlebarButtonLeft.setSelected(type == GameStatsActivityType.BOX);
        }
        if (titlebarButtonRight != null) {
            titlebarButtonRight.setSelected(type == GameStatsActivityType.TRACKER);
        }
    }

    /** Puts the game into an intent for another screen of it. */
    protected void writeState(Intent intent) {
        intent.putExtra(EXTRA_GAME_ID, gameId);
    }

    /** The right text button opens the game's plays. */
    @Override
    public void onClick(View v) {
        if (v != null && v == titlebarButtonRight) {
            Intent intent = new Intent(this, PlayByPlayActivity.class);
            intent.putExtra(PlayByPlayActivity.EXTRA_GAME_ID, gameId);
            intent.putExtra(PlayByPlayActivity.EXTRA_IS_NCAA_BASKETBALL, sport != null && sport.contains("Basketball"));
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
