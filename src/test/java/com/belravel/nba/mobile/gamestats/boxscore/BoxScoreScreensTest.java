/*
 * Checks the box score screens against feeds for four games: 1001 is a final in overtime, 1002 a
 * preview, 1003 live, and 1004 a final without periods or stats. The general, NCAA and NHL screens
 * each render game 1001 their own way. The general one shows the grid and graphs with buttons to
 * the plays and the game flow. The NCAA one uses full team names and scoring by period. The NHL
 * one adds penalties, player stats and a switch to the tracker.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.gamestats.gameflow.GameFlowActivity;
import com.belravel.nba.mobile.gamestats.icetracker.IcetrackerActivity;
import com.belravel.nba.mobile.gamestats.player.GamePlayerFragmentActivity;
import com.belravel.nba.mobile.gamestats.plays.PlayByPlayActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoxScoreScreensTest extends GameFeedTest {

    /**
     * The header holds the status, periods 1 to 3, OT and the total T, then comes one row per
     * team. SEA 1+0+1+0 gives 2 and LA 0+1+1+1 gives 3.
     */
    private static final List<String> FINAL_GRID = asList("FINAL/OT", "1", "2", "3", "OT", "T",
            "SEA", "1", "0", "1", "0", "2", "LA", "0", "1", "1", "1", "3");

    /**
     * Reads every text under the view with this id, found inside the given screen.
     */
    private static List<String> texts(View screen, int id) {
        return Screens.texts(screen.findViewById(id));
    }

    @Test
    public void boxScoreShowsTheGridAndGraphsAndOpensThePlays() {
        BoxScoreActivity box = open(BoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1001");
        View root = box.findViewById(R.id.root);
        assertEquals(FINAL_GRID, texts(root, R.id.box_score_row_score_full));
        // A finished game hides the schedule view that previews show.
        assertEquals(View.GONE, box.findViewById(R.id.box_score_schedule_item_view).getVisibility());
        // the teams, three stats in two sections and one spacer between them
        assertEquals(asList("SEA", "LA", "28", "Shots", "35", "20", "Hits", "17", "45%", "Faceoffs", "55%"), texts(root, R.id.graph_frame));
        // The five children are the teams row, the three stat rows and the spacer.
        assertEquals(5, ((ViewGroup) box.findViewById(R.id.graph_frame)).getChildCount());

        box.findViewById(R.id.box_button_right).performClick();
        Intent plays = shadowOf(box).getNextStartedActivity();
        assertEquals(PlayByPlayActivity.class.getName(), plays.getComponent().getClassName());
        // The plays screen gets the same game id.
        assertEquals("1001", plays.getStringExtra(PlayByPlayActivity.EXTRA_GAME_ID));

        // the game flow is the game's scoring over time
        box.findViewById(R.id.box_button_left).performClick();
        // The game flow intent is started for real to read what it shows.
        List<String> flow = Screens.texts(Screens.start(GameFlowActivity.class, shadowOf(box).getNextStartedActivity()));
        // The first scoring entry reads 8, 1-0 and the scorer.
        assertEquals(asList("GAME FLOW", "Seattle", "Los Angeles", "8", "1-0", "A. Martin"), flow.subList(0, 6));
        // The last entry ends with the overtime tag, with its surrounding spaces kept.
        assertEquals(asList("63", "2-3", "C. Reyes", " OT GOAL "), flow.subList(flow.size() - 4, flow.size()));
    }

    @Test
    public void previewLiveAndFinalGamesShowTheirOwnParts() {
        BoxScoreActivity preview = open(BoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1002");
        // A preview hides the score grid and the buttons, and shows the schedule view with both
        // records, the date and the time.
        assertEquals(View.GONE, preview.findViewById(R.id.box_score_row_score_full).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.box_button_group).getVisibility());
        assertEquals(asList("Los Angeles", "31-20-5", "SAT 3/9", "7:00 PM", "Portland", "22-28-4"),
                texts(preview.findViewById(R.id.root), R.id.box_score_schedule_item_view));

        BoxScoreActivity live = open(BoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1003");
        // A live game's header shows the period and clock. With no overtime, there is no OT
        // column, only three periods and the total.
        assertEquals(asList("2ND 08:12", "1", "2", "3", "T", "SEA", "0", "1", "1", "LA", "1", "0", "1"),
                texts(live.findViewById(R.id.root), R.id.box_score_row_score_full));
        assertEquals(View.VISIBLE, live.findViewById(R.id.box_button_group).getVisibility());

        // a final game whose feed has no periods and no stats shows an empty grid and no graphs
        BoxScoreActivity empty = open(BoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1004");
        // With no periods, the grid shows no text at all, header included.
        assertTrue(texts(empty.findViewById(R.id.root), R.id.box_score_row_score_full).isEmpty());
        // Without stats, the graph frame keeps only the team names.
        assertEquals(asList("SEA", "LA"), texts(empty.findViewById(R.id.root), R.id.graph_frame));
    }

    @Test
    public void ncaaBoxScoreShowsFullNamesAndScoringByPeriod() {
        NCAABoxScoreActivity box = open(NCAABoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1001");
        View root = box.findViewById(R.id.root);
        List<String> grid = texts(root, R.id.box_score_row_score_full);
        // Each grid row holds six texts: the header fills 0 to 5, the first team 6 to 11 and the
        // second 12 to 17. So 6 and 12 are where the team names sit, written in full here.
        assertEquals("Seattle Storm Riders", grid.get(6));
        assertEquals("Los Angeles Blades", grid.get(12));
        // The teams header lists Los Angeles first, the reverse of the grid's order.
        assertEquals(asList("Los Angeles Blades", "Seattle Storm Riders"), texts(root, R.id.box_score_row_teams_header));
        // a play without a type shows no title
        assertEquals(asList("1ST PERIOD - SEA 1 - LA 0", "12:04", "PPG", "A. Martin (12), assist N. Berg",
                "2ND PERIOD - SEA 1 - LA 1", "05:30", "C. Reyes (20), assist E. Park",
                "OVERTIME - SEA 2 - LA 3", "03:12", "C. Reyes (21)"), texts(root, R.id.box_score_row_scoring_rows));
    }

    @Test
    public void nhlBoxScoreShowsScoringAndPenaltiesAndSwitchesToTheTracker() {
        NHLBoxScoreActivity box = open(NHLBoxScoreActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1001");
        View root = box.findViewById(R.id.root);
        assertEquals(FINAL_GRID, texts(root, R.id.box_score_row_score_full));
        // Penalties are grouped under their period with a count line, then the time, the type and
        // the player with minutes.
        assertEquals(asList("1ST PERIOD", "1 PENALTY", "10:55", "TRIPPING", "B. Cole, 2 minutes"), texts(root, R.id.box_score_row_penalty_rows));
        // containsAll is used, so the order and any other scoring entries are not checked.
        assertTrue(texts(root, R.id.box_score_row_scoring_rows).containsAll(asList("OVERTIME", "SEA 2 - LA 3", "03:12", "GOAL", "C. Reyes (21)")));

        box.findViewById(R.id.box_score_row_player_stats_button).performClick();
        Intent players = shadowOf(box).getNextStartedActivity();
        assertEquals(GamePlayerFragmentActivity.class.getName(), players.getComponent().getClassName());
        // E. Park's last value shows as -, not as a number.
        assertEquals(asList("PLAYER STATS", "SEATTLE STORM RIDERS", "G", "A", "SOG", "A. Martin", "1", "0", "4", "N. Berg", "0", "1", "2",
                "LOS ANGELES BLADES", "G", "A", "SOG", "C. Reyes", "2", "0", "6", "E. Park", "0", "1", "-"),
                Screens.texts(Screens.start(GamePlayerFragmentActivity.class, players)));

        box.findViewById(R.id.nhl_boxscore_activity_titlebar_segmented_right).performClick();
        Intent tracker = shadowOf(box).getNextStartedActivity();
        // The tracker gets the same game id under the general screen's key.
        assertEquals(IcetrackerActivity.class.getName(), tracker.getComponent().getClassName());
        assertEquals("1001", tracker.getStringExtra(GameStatsActivity.EXTRA_GAME_ID));
        // Switching to the tracker finishes the box score screen.
        assertTrue(box.isFinishing());
    }
}
