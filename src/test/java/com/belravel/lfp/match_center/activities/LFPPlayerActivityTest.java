/*
 * Opens the player page with a player id extra through the base class's open helper and checks, in
 * display order, the texts of the bio card and the stats table.
 */
package com.belravel.lfp.match_center.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LFPPlayerActivityTest extends GameFeedTest {

    @Test
    public void playerPageShowsTheBioAndStats() {
        // The extra key is the same one the club and lineup screens put on the intents they start
        // for this page.
        Activity page = open(LFPPlayerActivity.class, "extra player id", "p10");
        assertEquals(asList("10", "M. Alvarez", "Marco Alvarez"), Screens.texts(page.findViewById(R.id.lfp_player_details_rootcard)));
        assertEquals(asList("Appearances", "24", "Goals", "11"), Screens.texts(page.findViewById(R.id.lfp_player_stats_table)));
    }
}
