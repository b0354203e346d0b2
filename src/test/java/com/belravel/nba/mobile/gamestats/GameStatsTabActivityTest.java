/*
 * Checks the match center of game 5003: its title, its three tabs, and the content on the first
 * and last tabs. It also checks which tab opens for a given selected type. matchCenter and pager
 * are public and static, so other tests can open a match center the same way and reach its pager.
 */
package com.belravel.nba.mobile.gamestats;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStatsTabActivityTest extends GameFeedTest {

    /** Opens the match center of a game on a tab, as the score cards and calendars do. */
    public static GameStatsTabActivity matchCenter(String gameId, int selectedType) {
        // The extra keys are literal strings and must match the keys the screen reads exactly.
        return Screens.start(GameStatsTabActivity.class, new Intent()
                .putExtra("Game stats tab activity extra game id", gameId)
                .putExtra("Game stats tab activity extra selected type", selectedType));
    }

    public static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.tab_segmented_viewpager);
    }

    @Test
    public void matchCenterShowsTheGameInItsTabs() {
        GameStatsTabActivity center = matchCenter("5003", 0);
        assertEquals("Galaxy 2 - 1 Sounders", center.getTitle().toString());
        assertEquals(asList("STATS", "LINEUP", "TEAMS"), Screens.texts(center.findViewById(R.id.tab_segmented_tabs)));
        // Only the first six texts of the match card are checked.
        assertEquals(asList("MLS", "FULL TIME", "Galaxy", "2", "1", "Sounders"),
                Screens.texts(center.findViewById(R.id.lfp_statistics_match_card)).subList(0, 6));
        assertEquals(asList("LA Galaxy", "4-4-2"), Screens.texts(center.findViewById(R.id.lfp_lineup_home_team_banner)));

        pager(center).setCurrentItem(2);
        // After the switch to the third tab, settle lets the teams page build before its texts are
        // read.
        Screens.settle();
        assertEquals(asList("STARTERS", "1", "J. Bond", "10", "M. Alvarez", "BENCH", "17", "J. Kim"),
                Screens.texts(center.findViewById(R.id.lfp_teams_list_home_team_list)));
    }

    @Test
    public void theSelectedTypeOpensItsTabWhenThereIsOne() {
        // Type 1 opens the second tab.
        assertEquals(1, pager(matchCenter("5003", 1)).getCurrentItem());
        // Type 3 has no matching tab, so the pager stays on index 0.
        assertEquals(0, pager(matchCenter("5003", 3)).getCurrentItem());
    }
}
