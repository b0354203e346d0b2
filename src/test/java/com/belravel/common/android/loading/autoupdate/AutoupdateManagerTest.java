/*
 * Checks autoupdate against feeds that the test writes into a temporary folder and passes to
 * serve. Fake time on the main looper stands in for the period going by. The first test reloads
 * the screen in front once per period, skips reloads while it is paused, and stops them once the
 * period is 0. The second test reloads a statistics part inside a screen.
 */
package com.belravel.common.android.loading.autoupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivityTest;
import com.belravel.nba.mobile.gamestats.plays.PlayByPlayActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AutoupdateManagerTest extends GameFeedTest {

    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();

    @After
    public void resetPeriod() {
        // AUTOUPDATE_PERIOD is static, so without this reset a later test would inherit 15000 or
        // 0.
        AutoupdateManager.AUTOUPDATE_PERIOD = AutoupdateManager.DEFAULT_PERIOD;
    }

    /** The game's plays feed now holds this play. */
    private void play(String description) throws Exception {
        // Game 1001 matches the game id extra that the screen is opened with.
        File plays = new File(feeds.getRoot(), "gamestats/plays/1001");
        plays.getParentFile().mkdirs();
        // Overwrites the whole file, so the feed holds only the latest play and the earlier
        // description disappears.
        Files.write(plays.toPath(), ("<PlayByPlay Title=\"SEA @ LA\" DefaultTab=\"1\"><HomeTeam Name=\"Los Angeles\" TriCode=\"LA\"/>"
                + "<AwayTeam Name=\"Seattle\" TriCode=\"SEA\"/><Plays><Play Period=\"1\" Time=\"20:00\" Type=\"HOME\" Description=\""
                + description + "\"/></Plays></PlayByPlay>").getBytes("UTF-8"));
    }

    private static void pass(long millis) {
        // Runs every main-looper task that falls due within this much fake time. With millis equal
        // to the period, the autoupdate timer fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Screens.settle();
    }

    @Test
    public void reloadsTheScreenInFrontEveryPeriodUntilOff() throws Exception {
        play("Kick-off");
        serve(feeds.getRoot().getPath());
        // Set before the screen opens.
        AutoupdateManager.AUTOUPDATE_PERIOD = 15000;
        ActivityController<PlayByPlayActivity> controller = Screens.controller(PlayByPlayActivity.class,
                new Intent().putExtra("play by play activity game id", "1001"));
        assertTrue(Screens.texts(controller.get()).contains("Kick-off"));

        play("Goal: C. Reyes");
        pass(15000);
        assertTrue(Screens.texts(controller.get()).contains("Goal: C. Reyes"));

        // Once paused the screen is not in front, so a full period passes with no reload.
        controller.pause();
        play("Goal: D. Olsen");
        pass(15000);
        assertFalse(Screens.texts(controller.get()).contains("Goal: D. Olsen"));

        // A period of 0 turns autoupdate off: after resuming, a full 15000 ms still brings no new
        // play.
        AutoupdateManager.AUTOUPDATE_PERIOD = 0;
        controller.resume();
        Screens.settle();
        play("Full time");
        pass(15000);
        assertFalse(Screens.texts(controller.get()).contains("Full time"));
    }

    @Test
    public void alsoReloadsTheShowingPartsThatAskForIt() throws Exception {
        // the live match center: its statistics part asks to be reloaded, the screen itself does not
        Path served = feeds.getRoot().toPath();
        // Copies the bundled feeds tree so the boxscore can be edited freely. Files.walk lists
        // each directory before its contents, so each directory exists before the files inside it
        // are copied.
        try (Stream<Path> files = Files.walk(Paths.get(Screens.FEEDS))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = served.resolve(Paths.get(Screens.FEEDS).relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        serve(served.toString());
        AutoupdateManager.AUTOUPDATE_PERIOD = 15000;
        Activity live = GameStatsTabActivityTest.matchCenter("5002", 0);
        assertTrue(Screens.texts(live.findViewById(R.id.lfp_card_root_team_stats)).contains("Corners"));

        Path box = served.resolve("gamestats/boxscore/5002");
        // Renames the Corners statistic in the served boxscore. Only a reload of the statistics
        // part can show "Corner kicks".
        Files.write(box, new String(Files.readAllBytes(box), "UTF-8").replace("Name=\"Corners\"", "Name=\"Corner kicks\"").getBytes("UTF-8"));
        pass(15000);
        assertTrue(Screens.texts(live.findViewById(R.id.lfp_card_root_team_stats)).contains("Corner kicks"));
    }
}
