/*
 * Exercises the ice tracker, which places shot and goal icons on a rink and totals the shots of
 * the chosen team and period into one summary line. It is tested on its own screen and as the box
 * score of the box players screen when the app id is a hockey one. Helpers read the summary text
 * and count the visible icons by reflecting into the activity's private icon map. Clicks on the
 * team and period buttons then change both figures, and the two filters combine rather than
 * replace each other.
 */
package com.belravel.nba.mobile.gamestats.icetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.nba.mobile.gamestats.BoxPlayersActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.lagalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IceTrackerTest extends GameFeedTest {

    /**
     * Takes any view tree that holds the tracker, whether the activity's root or a fragment's
     * frame, and returns its shot summary text.
     */
    private static String shotStats(View screen) {
        return ((TextView) screen.findViewById(R.id.icetracker_shot_stats)).getText().toString();
    }

    /** How many of the screen's rink icons show. */
    private static int visibleIcons(IcetrackerActivity activity) throws Exception {
        // The icon map is private to the activity, so it is read through reflection; renaming that
        // field breaks this helper only at run time.
        Field field = IcetrackerActivity.class.getDeclaredField("icons");
        field.setAccessible(true);
        int visible = 0;
        // Only icons whose visible flag is set are counted, so the result follows the current
        // filter rather than the size of the map.
        for (AbsoluteIconView.Icon icon : ((Map<?, AbsoluteIconView.Icon>) field.get(activity)).values()) {
            visible += icon.visible ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void trackerFiltersTheRinkByTeamAndPeriodAndTotalsTheShots() throws Exception {
        IcetrackerActivity activity = open(IcetrackerActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1001");
        View screen = activity.findViewById(R.id.icetracker_rink).getRootView();
        assertEquals("BLADES", ((TextView) screen.findViewById(R.id.button_page_seg2_l_text)).getText().toString());
        assertEquals("Seattle", ((TextView) screen.findViewById(R.id.button_page_seg2_r_text)).getText().toString());
        // the client team's shots and goals of all periods, not its hits; totals of all four periods
        assertEquals(2, visibleIcons(activity));
        assertEquals("35 SHOTS - AVG DISTANCE 28.7 ft", shotStats(screen));
        assertTrue(screen.findViewById(R.id.icetracker_button_ot).isEnabled());

        // Choosing the home side keeps 2 icons but takes the total from 35 shots to 28; adding the
        // first period then narrows it to 20 shots and 1 icon, so the team choice is kept when the
        // period changes.
        screen.findViewById(R.id.icetracker_button_home).performClick();
        assertEquals(2, visibleIcons(activity));
        assertEquals("28 SHOTS - AVG DISTANCE 29.3 ft", shotStats(screen));

        screen.findViewById(R.id.icetracker_button_first).performClick();
        assertEquals(1, visibleIcons(activity));
        assertEquals("20 SHOTS - AVG DISTANCE 27.0 ft", shotStats(screen));
    }

    @Test
    public void aGameWithoutEventsOrOvertimeShowsAnEmptyRink() throws Exception {
        IcetrackerActivity activity = open(IcetrackerActivity.class, GameStatsActivity.EXTRA_GAME_ID, "1002");
        assertEquals(0, visibleIcons(activity));
        // With no events the summary is blank rather than a count of zero, and the OT button is
        // disabled because no overtime was played.
        assertEquals("", shotStats(activity.findViewById(R.id.icetracker_rink).getRootView()));
        assertFalse(activity.findViewById(R.id.icetracker_button_ot).isEnabled());
    }

    @Test
    public void hockeyAppsShowTheShotChartAsTheGamesBoxScore() {
        // The app id is a static field shared by every test, so it is saved here and restored in
        // the finally block; otherwise later tests would run as a hockey app.
        String app = Config.APP_ID;
        Config.APP_ID = "NHL_LA";
        try {
            BoxPlayersActivity activity = open(BoxPlayersActivity.class, BoxPlayersActivity.EXTRA_GAME_ID, "1001");
            View screen = activity.findViewById(R.id.fragment_frame);
            assertEquals("35 SHOTS - AVG DISTANCE 28.7 ft", shotStats(screen));
            // The second period alone accounts for 23 of the game's 35 shots.
            screen.findViewById(R.id.icetracker_button_second).performClick();
            assertEquals("23 SHOTS - AVG DISTANCE 29.1 ft", shotStats(screen));
        } finally {
            Config.APP_ID = app;
        }
    }
}
