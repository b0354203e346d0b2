/*
 * Drives the home screen through feeds copied into a temporary folder, so each test can overwrite
 * or delete one feed before launching and then check what the screen shows, which tab fills the
 * list with which rows, which dialogs appear and which screens a tap starts. serveCopies runs
 * before every test and has to come first, because serve(String, String) writes into the folders
 * it created. open() starts HomeActivity anew on each call, so a test changes a feed and then
 * opens again to see the result. Tab and button lookups match visible text exactly and throw an
 * AssertionError when nothing matches.
 */
package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class HomeActivityTest extends GameFeedTest {
    /**
     * Paths relative to src/test/resources/feeds; the same relative path is kept under the
     * temporary folder, so "home/index.xml" is both the source copied here and the name
     * serve(String, String) later overwrites.
     */
    private static final String[] FEEDS = {"home/index.xml", "home/version.xml", "home/media.xml", "home/schedule.xml",
            "gamestats/boxscore/5001", "gamestats/boxscore/5003"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void serveCopies() throws IOException {
        // Each feed keeps its subfolder: mkdirs creates "home" and "gamestats/boxscore" first
        // because Files.copy does not create missing parent folders, and REPLACE_EXISTING lets the
        // copy land even if the file is already there.
        for (String feed : FEEDS) {
            File copy = new File(folder.getRoot(), feed);
            copy.getParentFile().mkdirs();
            Files.copy(new File("src/test/resources/feeds", feed).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Passes the folder's path to the inherited serve(String), so the feeds served are these
        // copies and the resource originals stay untouched whatever a test writes or deletes.
        serve(folder.getRoot().getPath());
    }

    /** Replaces one of the served feeds. */
    private void serve(String feed, String xml) throws IOException {
        // Files.write truncates the old copy, so the given XML fully replaces it; the feed's
        // folder must already exist, which holds for those made in serveCopies, or the write
        // throws NoSuchFileException.
        Files.write(new File(folder.getRoot(), feed).toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Tests call this again after serve(...) to get a screen built from the changed feed, while
     * activities opened earlier stay as they were.
     */
    private static HomeActivity open() {
        return Screens.start(HomeActivity.class, new Intent());
    }

    /**
     * Texts of the view with id list, the area the selected tab fills with its rows.
     */
    private static List<String> listTexts(HomeActivity activity) {
        return Screens.texts(activity.findViewById(R.id.list));
    }

    /**
     * Walks the tab buttons in order and clicks the first whose label equals title exactly, case
     * included; settling afterwards lets the tab's rows fill in before the caller reads them.
     */
    private static void selectTab(HomeActivity activity, String title) {
        ViewGroup tabs = activity.findViewById(R.id.filter_button_frame);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View button = tabs.getChildAt(i).findViewById(R.id.home_filter_button);
            if (title.equals(((TextView) button.findViewById(R.id.home_filter_button_text)).getText().toString())) {
                button.performClick();
                Screens.settle();
                return;
            }
        }
        // A missing or renamed tab fails here instead of leaving the previous tab's rows to be
        // asserted.
        throw new AssertionError("no tab " + title);
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so isShowing drops those already
     * dismissed; returning null when no title matches lets a test assert with assertNull that a
     * dialog never came up.
     */
    private static AlertDialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static void press(AlertDialog dialog, String label) {
        // Tries positive, negative then neutral; a button the dialog lacks comes back null and is
        // skipped, and only the first button whose text equals label is clicked.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && label.equals(button.getText().toString())) {
                button.performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void showsTheGamesAboveTheTabsAndEachTabsRows() throws IOException {
        // newFolder fails if "club" exists and these copies lack REPLACE_EXISTING, which works
        // because none of these files is in FEEDS; only this test has the club, scores, highlights
        // and more feeds.
        Files.copy(new File("src/test/resources/feeds/club/index.xml").toPath(), folder.newFolder("club").toPath().resolve("index.xml"));
        for (String feed : new String[]{"scores.xml", "highlights.xml", "more.xml"}) {
            Files.copy(new File("src/test/resources/feeds/home", feed).toPath(), new File(folder.getRoot(), "home/" + feed).toPath());
        }
        HomeActivity activity = open();
        // the last game's box with the first half's goals, both games in brief, the next game's box
        // with its leaders, the tabs
        assertEquals(List.of("SEA @ LA", "1", "FULL TIME", "2", "M. Alvarez(23')", "SEA @ LA", "W 2-1",
                "POR @ LA", "Sat, Mar 9 7:30 PM", "POR @ LA", "Sat, Mar 9, 7:30 PM", "GOALS", "1 G", "2 G",
                "NEWS", "SCHEDULE", "SCORES", "REPLAYS", "STATS", "MORE"), Screens.texts(activity).subList(0, 20));
        // With the copied version feed no dialog titled Update Available is showing.
        assertNull(dialogTitled("Update Available"));

        // Before any tab is chosen the list already holds the first tab's rows.
        assertEquals(List.of("LATEST", "Galaxy edge Sounders at home"), listTexts(activity).subList(0, 2));
        selectTab(activity, "SCHEDULE");
        assertEquals(List.of("MARCH 2024", "Sounders", "Sat, Mar 2", "vs", "W 2-1", "Galaxy"), listTexts(activity).subList(0, 6));
        selectTab(activity, "SCORES");
        // containsAll ignores order and other rows, so the scores list is checked only for its day
        // headers, a team and a score being present.
        assertTrue(listTexts(activity).containsAll(List.of("SATURDAY, MARCH 2", "Crew", "0 - 0", "SATURDAY, MARCH 9", "Timbers")));
        selectTab(activity, "REPLAYS");
        assertEquals(List.of("GALAXY 2, SOUNDERS 1", "Alvarez opens the scoring", "23'"), listTexts(activity).subList(0, 3));
        selectTab(activity, "STATS");
        // The stats tab gives a single row whose two lines are joined by a newline.
        assertEquals(List.of("Record: 8-3-2\nPosition: 2nd"), listTexts(activity));
        selectTab(activity, "MORE");
        assertEquals(List.of("THE CLUB", "Club history", "Season tickets"), listTexts(activity));

        // The left headline box starts the game stats screen for the left game, its id 5003 passed
        // as a string extra.
        activity.findViewById(R.id.headline_boxscore_left).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameStatsTabActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("5003", game.getStringExtra("Game stats tab activity extra game id"));

        // the splash over the screen goes when its time is up, and the app asks to send notifications
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the looper advances three seconds, the content frame's last child, the one drawn
        // on top, must be GONE.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
        // The message is matched exactly, including the two spaces before "Would".
        assertEquals("LA Galaxy would like to send you push notifications.  Would you like to enable now?",
                shadowOf(dialogTitled("Push Notifications")).getMessage().toString());
    }

    /** A home feed between two games (5003 and 5001) with a news and a schedule tab, and these children. */
    private static String betweenGames(String children) {
        // Children go after the two tabs and before the closing tag, so an alert sits at the same
        // level as the tabs; CurrentGameId is left empty between the two game ids.
        return "<Home State=\"RECAP\" LeftGameId=\"5003\" CurrentGameId=\"\" RightGameId=\"5001\">"
                + "<Tab ListType=\"MEDIA\" Title=\"NEWS\"/><Tab ListType=\"SCHEDULE\" Title=\"SCHEDULE\"/>" + children + "</Home>";
    }

    @Test
    public void theHeadlineShowsWhatTheSeasonStateCallsFor() throws IOException {
        // Each key date is shown before its title, in feed order, and the media tab's LATEST
        // header follows the headline.
        serve("home/index.xml", "<Home State=\"OFFSEASON\"><Tab ListType=\"MEDIA\"/>"
                + "<KeyDate Title=\"Preseason opens\" Date=\"JAN 15\"/><KeyDate Title=\"Opening day\" Date=\"FEB 22\"/></Home>");
        assertEquals(List.of("JAN 15", "Preseason opens", "FEB 22", "Opening day", "LATEST"), Screens.texts(open()).subList(0, 5));

        // no key dates: no headline at all
        serve("home/index.xml", "<Home State=\"OFFSEASON\"><Tab ListType=\"MEDIA\"/></Home>");
        HomeActivity noDates = open();
        assertEquals(View.GONE, noDates.findViewById(R.id.feature_scroll_view).getVisibility());
        assertEquals("LATEST", Screens.texts(noDates).get(0));

        // the draft: the pick on the clock with its time left, the picks made with their numbers
        serve("home/index.xml", "<Home State=\"DRAFT\"><Tab ListType=\"MEDIA\"/>"
                + "<Draft Title=\"SUPERDRAFT\" Seconds=\"90\" Timestamp=\"2099-01-01T00:00:00Z\">"
                + "<Pick Round=\"1\" Overall=\"3\" Tricode=\"LA\" Title=\"LA Galaxy\" Description=\"on the clock\" ShowClock=\"true\"/>"
                + "<Pick Round=\"1\" Overall=\"2\" Tricode=\"SEA\" Title=\"Sounders: J. Doe\" Description=\"\"/></Draft></Home>");
        HomeActivity draft = open();
        // Seconds 90 shows as 1:30, one minute and thirty seconds; the pick on the clock shows
        // title, description and clock, the made pick its round 1 and overall 2 before its title,
        // and its empty description adds no text.
        assertEquals(List.of("LA Galaxy", "on the clock", "1:30", "1", "2", "Sounders: J. Doe", "LATEST"), Screens.texts(draft).subList(0, 7));
        // Tapping the draft frame starts the full draft results screen.
        draft.findViewById(R.id.home_draft_view_scroll_frame).performClick();
        assertEquals(DraftResultsActivity.class.getName(), shadowOf(draft).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aOneTimeAlertShowsOnlyOnce() throws IOException {
        // A one-time alert with an Id, a title and a URL, added to the feed between the two games.
        serve("home/index.xml", betweenGames("<Alert Id=\"a1\" OneTime=\"true\" Text=\"Gates open at 5pm\" Title=\"GATES\" Url=\"http://localhost:18765/home/gates.html\"/>"));
        HomeActivity first = open();
        // the alert takes the headline's place
        assertEquals(List.of("Gates open at 5pm", "OPEN", "CLOSE"), Screens.texts(first.findViewById(R.id.home_alert_view)));
        assertFalse(Screens.texts(first).contains("SEA @ LA"));
        // OPEN appears only because the alert has a Url; the click passes that Url and the alert's
        // Title to the web screen as extras.
        first.findViewById(R.id.alert_button_open).performClick();
        Intent page = shadowOf(first).getNextStartedActivity();
        assertEquals("http://localhost:18765/home/gates.html", page.getStringExtra("Web activity extra url"));
        assertEquals("GATES", page.getStringExtra("Web activity extra title"));
        // Dismissing hides the alert and brings the games headline back in the same activity;
        // settle lets that layout change run before the checks.
        first.findViewById(R.id.alert_button_dismiss).performClick();
        Screens.settle();
        assertEquals(View.GONE, first.findViewById(R.id.home_alert_view).getVisibility());
        assertTrue(Screens.texts(first).contains("SEA @ LA"));

        // A second launch reads the same feed yet keeps the alert hidden, so the dismissal of
        // one-time alert a1 outlives the first activity.
        HomeActivity second = open();
        assertEquals(View.GONE, second.findViewById(R.id.home_alert_view).getVisibility());
        assertTrue(Screens.texts(second).contains("SEA @ LA"));

        // the same alert, no longer one-time, shows on every launch
        serve("home/index.xml", betweenGames("<Alert Id=\"a1\" Text=\"Gates open at 5pm\"/>"));
        // Without OneTime the same Id a1 shows again despite the earlier dismissal, and without a
        // Url there is no OPEN button.
        HomeActivity third = open();
        assertEquals(List.of("Gates open at 5pm", "CLOSE"), Screens.texts(third.findViewById(R.id.home_alert_view)));
    }

    @Test
    public void anUpdateIsOfferedAndARequiredOneClosesTheApp() throws IOException {
        // An optional update offers Not Now, and declining leaves the home screen running.
        serve("home/version.xml", "<Version UpdateAvailable=\"true\" Message=\"Version 3 is out.\"/>");
        HomeActivity optional = open();
        AlertDialog offer = dialogTitled("Update Available");
        assertEquals("Version 3 is out.", shadowOf(offer).getMessage().toString());
        press(offer, "Not Now");
        assertFalse(optional.isFinishing());

        serve("home/version.xml", "<Version UpdateAvailable=\"true\" UpdateRequired=\"true\" Message=\"Please update.\"/>");
        // With UpdateRequired the title becomes Update Required and the same Not Now button
        // finishes the activity.
        HomeActivity required = open();
        press(dialogTitled("Update Required"), "Not Now");
        assertTrue(required.isFinishing());
    }

    @Test
    public void aHomeFeedWithoutItsMediaShowsTheRest() throws IOException {
        serve("home/index.xml", "<Home State=\"RECAP\" LeftGameId=\"5003\" CurrentGameId=\"\" RightGameId=\"5001\">"
                + "<Tab ListType=\"SCHEDULE\" Title=\"SCHEDULE\"/><Tab ListType=\"SCORES\" Title=\"SCORES\"/></Home>");
        // The feed has no MEDIA tab and the media feed is deleted as well, yet the games and both
        // tabs still appear.
        new File(folder.getRoot(), "home/media.xml").delete();
        HomeActivity activity = open();
        assertTrue(Screens.texts(activity).containsAll(List.of("SEA @ LA", "POR @ LA", "SCHEDULE", "SCORES")));
        // the first tab opens
        assertEquals(List.of("MARCH 2024", "Sounders"), listTexts(activity).subList(0, 2));
    }
}
