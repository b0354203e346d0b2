/*
 * Opens the finished game's teams tab and checks both team buttons, the analytics name reported
 * when each team's list is shown, that only one team's list card is visible at a time, and that a
 * player row starts the player page.
 */
package com.belravel.lfp.match_center.fragments;

import static com.belravel.nba.mobile.gamestats.GameStatsTabActivityTest.matchCenter;
import static com.belravel.nba.mobile.gamestats.GameStatsTabActivityTest.pager;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LFPTeamsListFragmentTest extends GameFeedTest {

    /**
     * Reads the newest recorded analytics action; with no actions recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastReported() {
        List<AnalyticsAction> actions = AnalyticsManager.getActions();
        return actions.get(actions.size() - 1).name;
    }

    @Test
    public void teamsTabListsEachTeamUnderItsOwnTab() {
        Activity teams = matchCenter("5003", 2);
        // The first text of each team button is the team's short name.
        assertEquals(asList("Galaxy", "Sounders"), asList(
                Screens.texts(teams.findViewById(R.id.lfp_teams_list_home_team)).get(0),
                Screens.texts(teams.findViewById(R.id.lfp_teams_list_away_team)).get(0)));
        // Opening the tab reports the first team, and only the home list is shown.
        assertEquals("TEAM-1", lastReported());
        assertEquals(View.GONE, teams.findViewById(R.id.lfp_teams_list_away_team_list_card).getVisibility());

        teams.findViewById(R.id.lfp_teams_list_away_team).performClick();
        // Settling lets the click's work finish before the report and the visibilities are read.
        Screens.settle();
        assertEquals("TEAM-2", lastReported());
        assertEquals(View.GONE, teams.findViewById(R.id.lfp_teams_list_home_team_list_card).getVisibility());
        // The list flattens to a header, then number and name per player.
        assertEquals(asList("STARTERS", "24", "S. Frei", "9", "S. Novak"), Screens.texts(teams.findViewById(R.id.lfp_teams_list_away_team_list)));

        ViewGroup list = teams.findViewById(R.id.lfp_teams_list_away_team_list);
        // The children are the header (0), player 24 (1) and player 9 (2), so child 2 is the
        // player with id "s9".
        list.getChildAt(2).performClick();
        Intent page = shadowOf(teams).getNextStartedActivity();
        assertEquals(LFPPlayerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("s9", page.getStringExtra("extra player id"));
    }
}
