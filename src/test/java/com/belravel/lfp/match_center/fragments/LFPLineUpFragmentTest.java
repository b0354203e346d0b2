/*
 * Opens the match centre on tab 1, the lineup, for the fixture games and reads the formations,
 * bench, coaches, player popup and event marks back as texts and visibilities. The rows helper
 * flattens each formation row into its names, and the player helper finds the cell holding a name
 * so that its indicators can be checked. Game "5003" has full lineups and events, while "5001" has
 * none yet. One test follows a player tap through the popup to the player page.
 */
package com.belravel.lfp.match_center.fragments;

import static com.belravel.nba.mobile.gamestats.GameStatsTabActivityTest.matchCenter;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LFPLineUpFragmentTest extends GameFeedTest {

    /** The names of each row of a side's formation, as drawn from the top. */
    private static List<List<String>> rows(Activity lineup, int side) {
        List<List<String>> rows = new ArrayList<List<String>>();
        ViewGroup formation = lineup.findViewById(side);
        // Each child of the formation container is one row, and its texts are the names in that
        // row from left to right.
        for (int i = 0; i < formation.getChildCount(); i++) {
            rows.add(Screens.texts(formation.getChildAt(i)));
        }
        return rows;
    }

    /** The player cell with this name in a side's formation. */
    private static View player(Activity lineup, int side, String name) {
        ViewGroup formation = lineup.findViewById(side);
        for (int i = 0; i < formation.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) formation.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // A cell matches when any of its texts equals the name; rows are scanned top to
                // bottom and the first match wins.
                if (Screens.texts(row.getChildAt(j)).contains(name)) {
                    return row.getChildAt(j);
                }
            }
        }
        // Failing here with the name gives a clearer error than a null cell would later.
        throw new AssertionError(name);
    }

    @Test
    public void lineupShowsBothTeamsAndATapOpensThePlayersStats() {
        Activity lineup = matchCenter("5003", 1);
        // Both sides are laid out as four rows, goalkeeper row included.
        assertEquals(4, ((ViewGroup) lineup.findViewById(R.id.vertical_home_lineup)).getChildCount());
        assertEquals(4, ((ViewGroup) lineup.findViewById(R.id.vertical_away_lineup)).getChildCount());
        // Each bench entry contributes its shirt number and then its name.
        assertEquals(asList("17", "J. Kim", "31", "N. Kikanovic"), Screens.texts(lineup.findViewById(R.id.lfp_team_home_subs_container)));
        assertEquals(asList("3", "P. Arreaga", "22", "D. Leyva"), Screens.texts(lineup.findViewById(R.id.lfp_team_away_subs_container)));
        assertEquals(asList("BENCH"), Screens.texts(lineup.findViewById(R.id.lfp_subs_header)));
        assertEquals("COACHES", ((TextView) lineup.findViewById(R.id.lfp_lineup_coach_section_header)).getText().toString());
        assertEquals(asList("G. Vanney", "B. Schmetzer"), Screens.texts(lineup.findViewById(R.id.lfp_team_coaches_container)));

        // The tap is on the thumb container inside the cell, not on the cell itself.
        player(lineup, R.id.vertical_home_lineup, "M. Alvarez").findViewById(R.id.lfp_player_thumb_container).performClick();
        // The popup is a Dialog, so it is read from the shadow's latest dialog rather than from
        // the activity's views.
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup lists the player, the number, its two button labels and that player's match
        // stats.
        assertEquals(asList("M. Alvarez", "10", "VIEW PROFILE", "MATCH STATS", "Shots", "4", "Goals", "1"),
                Screens.texts(popup.getWindow().getDecorView()));
        ((View) popup.findViewById(R.id.lfp_player_dialog_bio_container).getParent().getParent()).performClick();
        Intent page = shadowOf(lineup).getNextStartedActivity();
        assertEquals(LFPPlayerActivity.class.getName(), page.getComponent().getClassName());
        // The player page receives the same extra key and id as from the club squad list.
        assertEquals("p10", page.getStringExtra("extra player id"));
    }

    @Test
    public void theHomeSideIsDrawnInOrderAndTheAwaySideMirrored() {
        Activity lineup = matchCenter("5003", 1);
        List<List<String>> home = rows(lineup, R.id.vertical_home_lineup);
        // The home side is drawn from its own goal: row 0 holds the goalkeeper alone and row 3 the
        // forwards.
        assertEquals(asList("J. Bond"), home.get(0));
        assertEquals(asList("M. Yamane", "M. Neal", "J. Sanchez", "J. Aude"), home.get(1));
        assertEquals(asList("M. Alvarez", "D. Joveljic"), home.get(3));
        List<List<String>> away = rows(lineup, R.id.vertical_away_lineup);
        // The away side is reversed: row 0 holds its forwards and row 3 its goalkeeper alone.
        assertEquals(asList("L. Rodriguez", "J. Morris", "S. Novak"), away.get(0));
        assertEquals(asList("R. Diaz", "O. Vargas", "J. Rusnak"), away.get(1));
        assertEquals(asList("S. Frei"), away.get(3));
    }

    @Test
    public void cardsGoalsAndSubstitutionsMarkThePlayers() {
        Activity lineup = matchCenter("5003", 1);
        // Arguments are the card drawable expected, then the goal and assist mark visibilities.
        assertMarks(player(lineup, R.id.vertical_home_lineup, "E. Cerrillo"), R.drawable.icon_yellowcard, View.INVISIBLE, View.INVISIBLE);
        assertMarks(player(lineup, R.id.vertical_away_lineup, "R. Diaz"), R.drawable.icon_secondyellow, View.INVISIBLE, View.INVISIBLE);
        // a red card after one yellow shows the red
        assertMarks(player(lineup, R.id.vertical_away_lineup, "O. Vargas"), R.drawable.icon_redcard, View.INVISIBLE, View.INVISIBLE);
        // A card of 0 means the card indicator must be hidden.
        assertMarks(player(lineup, R.id.vertical_home_lineup, "M. Alvarez"), 0, View.VISIBLE, View.INVISIBLE);
        assertMarks(player(lineup, R.id.vertical_home_lineup, "T. Brooks"), 0, View.INVISIBLE, View.VISIBLE);
        // The substitution indicator is shown for a player who was substituted and stays INVISIBLE
        // for a starter without one.
        assertEquals(View.VISIBLE, player(lineup, R.id.vertical_home_lineup, "G. Pec").findViewById(R.id.lfp_player_sub_indicator).getVisibility());
        assertEquals(View.INVISIBLE, player(lineup, R.id.vertical_home_lineup, "J. Bond").findViewById(R.id.lfp_player_sub_indicator).getVisibility());
        // a substitute who scored shows the goal beside the name
        ViewGroup scorer = lineup.findViewById(R.id.lfp_team_home_subs_container);
        // Only the first bench row is checked, and its icon container holds exactly one icon.
        ViewGroup icons = scorer.getChildAt(0).findViewById(R.id.lfp_home_sub_icons_container);
        assertEquals(1, icons.getChildCount());
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.icon_goal, shadowOf(((ImageView) icons.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    /** The card shown (0 for none), then the goal and assist marks' visibility. */
    private static void assertMarks(View player, int card, int goal, int assist) {
        ImageView cardView = player.findViewById(R.id.lfp_player_card_indicator);
        // With card 0 the indicator must be INVISIBLE and its drawable is not read; otherwise it
        // must be VISIBLE and show exactly that resource.
        assertEquals(card == 0 ? View.INVISIBLE : View.VISIBLE, cardView.getVisibility());
        if (card != 0) {
            assertEquals(card, shadowOf(cardView.getDrawable()).getCreatedFromResId());
        }
        // Visibilities are compared as exact constants, so GONE fails wherever INVISIBLE is
        // expected.
        assertEquals(goal, player.findViewById(R.id.lfp_player_goal_indicator).getVisibility());
        assertEquals(assist, player.findViewById(R.id.lfp_player_assist_indicator).getVisibility());
    }

    @Test
    public void aGameWithNoLineupYetSaysSo() {
        // For this game both sides show the same message, the formation holds no rows and the
        // coach view is GONE rather than empty.
        Activity lineup = matchCenter("5001", 1);
        String unavailable = "Lineups are announced an hour before kick-off.";
        assertEquals(asList(unavailable), Screens.texts(lineup.findViewById(R.id.home_lineup_unavailable)));
        assertEquals(asList(unavailable), Screens.texts(lineup.findViewById(R.id.away_lineup_unavailable)));
        assertEquals(0, ((ViewGroup) lineup.findViewById(R.id.vertical_home_lineup)).getChildCount());
        assertEquals(View.GONE, lineup.findViewById(R.id.lfp_team_coach_home).getVisibility());
    }
}
