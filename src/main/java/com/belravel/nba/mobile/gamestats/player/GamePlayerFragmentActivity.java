/*
 * Shows a game's player stats: loadWithNode turns the loaded feed into a GamePlayersData list of
 * teams, and populate lays that list out in the frame that populateViews finds, so populate needs
 * both of those to have run first.
 */
package com.belravel.nba.mobile.gamestats.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.player.data.GamePlayersData;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.lagalaxy.R;

/**
 * The player stats of one game, opened from its box score with the game id: for each team, its
 * heading and a table of its players' stats.
 */
public class GamePlayerFragmentActivity extends GameStatsActivity {
    public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";

    private LinearLayout frame;
    private GamePlayersData players;

    @Override
    protected GameStatsActivityType getType() {
        return GameStatsActivityType.BOX;
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("PLAYER STATS");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_player_activity;
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        frame = (LinearLayout) findViewById(R.id.game_player_frame);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_PLAYERS;
    }

    @Override
    protected void loadWithNode(Node node) {
        players = new GamePlayersData(node);
    }

    @Override
    protected void populate() {
        // Clears the frame first, so running populate again rebuilds the tables rather than adding
        // a second set below the first.
        frame.removeAllViews();
        for (GamePlayersData.Team team : players) {
            // Inflated against the frame for its layout parameters but not attached, so it can be
            // added just above its own team's table.
            View heading = inflate.inflate(R.layout.header_in_page_trans, frame, false);
            ((TextView) heading.findViewById(R.id.header_in_page_text)).setText(team.name);
            StatsGroupView table = new StatsGroupView(this);
            // The team is kept as the table's tag; its rows show no pressed state and the last
            // player's line is not bold.
            table.setData(StatsGroupStatRow.StatType.SEASON, team, team.players, false, false);
            frame.addView(heading);
            frame.addView(table);
        }
    }
}
