/*
 * Opens the team statistics screen for team "LA" from the GameFeedTest fixtures and checks that
 * players are grouped under headings, each shown as number then name. It also checks that heading
 * rows cannot be tapped and that tapping a player row starts PlayerActivity with that player's id.
 */
package com.belravel.nba.mobile.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamStatisticsActivityTest extends GameFeedTest {

    @Test
    public void listsEachGroupUnderItsHeadingAndOpensAPlayer() {
        TeamStatisticsActivity activity = open(TeamStatisticsActivity.class, TeamStatisticsActivity.EXTRA_TEAM_ID, "LA");
        assertEquals(asList("STATISTICS", "FIELD PLAYERS", "10", "Marco Reyes Vidal", "9", "Luis Ortega", "4", "Dae Kim",
                "GOALKEEPERS", "1", "Sam Bauer"), Screens.texts(activity));

        ListView list = activity.findViewById(R.id.list);
        // List positions count headings and players together: 0 is FIELD PLAYERS, 1 to 3 are the
        // three field players, and 4 is the GOALKEEPERS heading.
        assertFalse("headings are not rows to tap", list.getAdapter().isEnabled(4));
        // Position 2 is the second field player, number 9, so the started intent must carry id
        // "9".
        shadowOf(list).performItemClick(2);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("9", player.getStringExtra(PlayerActivity.EXTRA_ID));
    }
}
