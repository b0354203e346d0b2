/*
 * Tests the goal timeline drawn for game 1001 from the game feed fixtures, and the notice shown
 * for game 1002, which has no goals.
 */
package com.belravel.nba.mobile.timeline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest extends GameFeedTest {

    @Test
    public void drawsAMinuteByMinuteTimelineOfTheGoals() {
        TimelineActivity activity = open(TimelineActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1001");
        ViewGroup frame = activity.findViewById(R.id.timeline_frame);
        // Each goal adds four texts: the minute, the running score, the scorer and a padded type
        // label; two goals in minute 58 both appear, in feed order.
        assertEquals(asList("8", "1-0", "A. Martin", " PPG ", "25", "1-1", "C. Reyes", " GOAL ", "58", "2-1", "D. Olsen", " GOAL ",
                "58", "2-2", "E. Park", " GOAL ", "63", "2-3", "C. Reyes", " OT GOAL "), Screens.texts(frame));
        // a tick for each minute from 0 to 63, and one more before each goal
        assertEquals(64 + 5 * 2 - 4, frame.getChildCount());
        // Child 9 must be a goal row for the away side, and its type badge takes that team's
        // primary color from LogoFactory.
        ColorDrawable away = (ColorDrawable) frame.getChildAt(9).findViewById(R.id.timeline_scoring_play_type).getBackground();
        assertEquals(LogoFactory.primaryColorIntForTriCode("SEA"), away.getColor());
    }

    @Test
    public void aGameWithoutGoalsShowsTheFeedsNotice() {
        TimelineActivity activity = open(TimelineActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1002");
        // The frame holds only the notice text taken from the feed.
        assertEquals(asList("No goals yet"), Screens.texts(activity.findViewById(R.id.timeline_frame)));
    }
}
