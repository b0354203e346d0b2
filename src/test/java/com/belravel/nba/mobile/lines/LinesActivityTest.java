/*
 * Checks the lines screen: the forward positions and the players from the feed show, and tapping a
 * player's slot starts PlayerActivity with that player's id.
 */
package com.belravel.nba.mobile.lines;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.lines.data.LinesPlayer;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinesActivityTest extends GameFeedTest {

    @Test
    public void showsTheForwardLinesAndOpensAPlayersPage() {
        LinesActivity activity = Screens.start(LinesActivity.class, new Intent());
        assertTrue(Screens.texts(activity).containsAll(asList("LW", "C", "RW", "A. Ward", "C. Reyes", "E. Park", "21 G")));

        View slot = Screens.viewWithText(activity.getWindow().getDecorView(), "C. Reyes");
        // The click target is the ancestor tagged with a LinesPlayer, not the text view holding
        // the name, so the loop climbs parents until it reaches it.
        while (!(slot.getTag() instanceof LinesPlayer)) {
            slot = (View) slot.getParent();
        }
        slot.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The extra holds the clicked player's id, p2 for C. Reyes.
        assertEquals("p2", player.getStringExtra(PlayerActivity.EXTRA_ID));
    }
}
