/*
 * Opens the match centre on tab 0, the statistics, for the three fixture games: "5001" before
 * kick-off, "5002" in play and "5003" finished. For each state it checks which cards are shown,
 * and for the finished game it checks how each stat row is drawn by its type and on which side
 * each timeline event appears. The assertShown helper requires exactly VISIBLE or exactly GONE.
 */
package com.belravel.lfp.match_center.fragments;

import static com.belravel.nba.mobile.gamestats.GameStatsTabActivityTest.matchCenter;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.ui.PercentArcView;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LFPStatisticsFragmentTest extends GameFeedTest {

    private static void assertShown(Activity screen, boolean shown, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failure names the view.
            // INVISIBLE fails both the shown and the hidden check.
            assertEquals(screen.getResources().getResourceEntryName(id), shown ? View.VISIBLE : View.GONE,
                    screen.findViewById(id).getVisibility());
        }
    }

    private static List<String> texts(Activity screen, int id) {
        return Screens.texts(screen.findViewById(id));
    }

    @Test
    public void theBoxStateDecidesWhatTheStatisticsShow() {
        // before the match: the match card with the teams' form and tickets, the leaders and the
        // recent results; no timeline and no lineups yet
        Activity preview = matchCenter("5001", 0);
        assertShown(preview, true, R.id.lfp_statistics_match_card, R.id.lfp_match_card_button, R.id.lfp_match_card_parent_record_container,
                R.id.lfp_statistics_pre_mode_matchstats, R.id.lfp_statistics_recent, R.id.lfp_card_root_team_stats);
        assertShown(preview, false, R.id.lfp_match_card_home_team_score, R.id.lfp_match_card_scoring_period_container,
                R.id.lfp_playbyplay_timeline_card_root, R.id.lfp_statistics_parent_formation);
        // These are the home team's recent results, one letter each.
        assertEquals(asList("W", "D"), texts(preview, R.id.lfp_match_card_home_team_record_container));
        // Leaders are grouped under a header per stat; the unit is singular for 1 ("1 goal") and
        // plural otherwise.
        assertEquals(asList("GOALS", "M. Alvarez", "2 goals", "D. Moreno", "1 goal", "ASSISTS", "T. Brooks", "2 assists"),
                texts(preview, R.id.lfp_root_prematch_player_stats_container));
        // Each recent result flattens to two scores, the competition, the day and the venue, so
        // these ten texts are two results.
        assertEquals(asList("2", "1", "MLS", "Sat, Mar 2", "Dignity Health Sports Park", "0", "0", "MLS", "Sat, Feb 24", "Lumen Field"),
                texts(preview, R.id.lfp_recent_game_carousel_sub_parent));

        // while it is played: no match card; the team stats, the timeline and the lineups
        Activity live = matchCenter("5002", 0);
        assertShown(live, false, R.id.lfp_statistics_match_card, R.id.lfp_statistics_pre_mode_matchstats, R.id.lfp_statistics_recent,
                R.id.lfp_stats_prematch_switcher);
        assertShown(live, true, R.id.lfp_card_root_team_stats, R.id.lfp_playbyplay_timeline_card_root, R.id.lfp_statistics_parent_formation);
        // The home team details read as the team name followed by its formation.
        assertEquals(asList("Vancouver Whitecaps", "4-3-3"), texts(live, R.id.lfp_statistics_home_team_details));

        // after it: the match card with the score and the scorers of each side, but no tickets
        Activity fin = matchCenter("5003", 0);
        assertShown(fin, true, R.id.lfp_statistics_match_card, R.id.lfp_match_card_home_team_score, R.id.lfp_playbyplay_timeline_card_root,
                R.id.lfp_statistics_parent_formation);
        // A finished match hides the ticket button, the form records and the recent results.
        assertShown(fin, false, R.id.lfp_match_card_button, R.id.lfp_match_card_parent_record_container, R.id.lfp_statistics_recent);
        // The home side lists each scorer before the minute, while the away side mirrors this with
        // the minute first.
        assertEquals(asList("M. Alvarez", "23'", "J. Kim", "84'"), texts(fin, R.id.lfp_match_card_home_scoring_period_container));
        assertEquals(asList("71'", "S. Novak"), texts(fin, R.id.lfp_match_card_away_scoring_period_container));
    }

    @Test
    public void eachStatIsDrawnByItsTypeAndEachEventOnItsTeamsSide() {
        Activity fin = matchCenter("5003", 0);
        ViewGroup stats = fin.findViewById(R.id.match_center_stats_container);
        // The three rows use three drawings: a percentage arc, a linear bar and a plain text row.
        assertEquals(3, stats.getChildCount());
        assertTrue(stats.getChildAt(0).findViewById(R.id.percent_arc_team_one) instanceof PercentArcView);
        // the arcs take the same fractions as the cards' circles: the home arc the remainder, 42 of 100
        assertEquals(0.42f, (float) ReflectionHelpers.getField(stats.getChildAt(0).findViewById(R.id.percent_arc_team_one), "percentage"), 0.001f);
        assertTrue(stats.getChildAt(1) instanceof LinearGraphStatView);
        // the client plays at home: its values take the client colour
        TextView corners = stats.getChildAt(2).findViewById(R.id.lfp_box_stat_type_text_home);
        // The expected colour is resolved from the resource, so changing the colour value does not
        // break this check.
        assertEquals(fin.getColor(R.color.stat_client_color), corners.getCurrentTextColor());
        // the home side is on the left of the bar
        assertEquals(asList("14", "Shots", "9"), Screens.texts(stats.getChildAt(1)));

        ViewGroup events = fin.findViewById(R.id.lfp_play_event_container);
        // A home event reads scorer, assist, minute; an away event is mirrored with the minute
        // first.
        assertEquals(asList("M. Alvarez", "Assist: T. Brooks", "23'"), Screens.texts(events.getChildAt(0)));
        assertEquals(asList("40'", "R. Diaz"), Screens.texts(events.getChildAt(1)));
        TextView goal = events.getChildAt(0).findViewById(R.id.lfp_play_event_home_title);
        TextView card = events.getChildAt(1).findViewById(R.id.lfp_play_event_away_title);
        // Masking with BOLD checks only the bold bit, so an italic bold style still passes.
        assertEquals(Typeface.BOLD, goal.getTypeface().getStyle() & Typeface.BOLD);
        // A null typeface counts as not bold, which avoids calling getStyle on null.
        assertEquals(0, card.getTypeface() == null ? 0 : card.getTypeface().getStyle() & Typeface.BOLD);
    }
}
