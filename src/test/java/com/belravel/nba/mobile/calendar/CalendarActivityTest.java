/*
 * Checks the team calendar screen for the "LA" team against the feeds served by GameFeedTest. The
 * first test checks three things: what the month grid shows, the detail frame for a selected day,
 * and where the ticket and game taps lead. The second registers CalendarProvider as the device
 * calendar store. It then drives the download button through its confirm dialog and checks the
 * result dialog, the button state and the update receiver's enabled state.
 */
package com.belravel.nba.mobile.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;

import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncAdapterTest.CalendarProvider;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncReceiver;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest extends GameFeedTest {

    /**
     * Starts the screen with a bare Team whose only set field is its id; the screen works out
     * everything else from that id and the served feeds.
     */
    private CalendarActivity open() throws Exception {
        Team team = new Team(new Node());
        team.id = "LA";
        return Screens.start(CalendarActivity.class, new Intent().putExtra(CalendarActivity.EXTRA_TEAM, team));
    }

    @Test
    public void showsTheTeamsGamesAndTheSelectedDaysGame() throws Exception {
        // Screens.start returns once the activity is built, so the asserts below read views the
        // screen has already filled.
        CalendarActivity activity = open();
        CalendarView calendar = activity.findViewById(R.id.calendar_calendar);
        // whatever today is, the month shown is the one with the team's games
        List<String> texts = Screens.texts(activity);
        // The month label is always the first text on screen, so index 0 holds it whatever else
        // the grid shows.
        assertEquals("March 2027", texts.get(0));
        // These lookups rely on the order of each day's texts: day number, then opponent tricode,
        // then result or start time. For example, "6" just before "SEA" puts that game on the 6th.
        int sounders = texts.indexOf("SEA");
        assertEquals("6", texts.get(sounders - 1));
        assertEquals("W 2-1", texts.get(sounders + 1));
        // An "@" before the tricode marks an away game; a finished game shows its result, such as
        // "L 0-1", and a coming one shows its kick-off time instead.
        assertEquals("L 0-1", texts.get(texts.indexOf("@POR") + 1));
        assertEquals("2:00 PM", texts.get(texts.indexOf("@ATX") + 1));

        // GregorianCalendar months count from zero, so (2027, 2, 20) is March 20, 2027, the day of
        // game 2003 against LAFC.
        calendar.selectDay(new GregorianCalendar(2027, 2, 20));
        View detail = activity.findViewById(R.id.calendar_detail_frame);
        // The detail frame lists, in order: the opponent and its record, the date, time and
        // broadcaster, then the team and its record, then the tickets button.
        assertEquals("[LAFC, 2-0-0, Sat, Mar 20, 4:30 PM, FOX, GALAXY, 1-1-0, Buy tickets]", Screens.texts(detail).toString());
        activity.findViewById(R.id.tickets_button).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each later call sees
        // only activities started after this one.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18765/calendar/tickets.html", web.getStringExtra("Web activity extra url"));
        assertEquals("BUY TICKETS", web.getStringExtra("Web activity extra title"));

        // a tap on the game opens its match center
        activity.findViewById(R.id.calendar_item_view).performClick();
        // The team calendar sends a game tap to GameStatsTabActivity with the game id as a string
        // extra.
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameStatsTabActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2003", game.getStringExtra("Game stats tab activity extra game id"));

        // the feed's own button takes the tickets button's place
        calendar.selectDay(new GregorianCalendar(2027, 2, 27));
        // Only the presence of the feed's button text is checked, not its place in the list.
        assertTrue(Screens.texts(detail).contains("Watch party"));

        // March 21 has no game, so the whole detail frame is hidden, not just emptied.
        calendar.selectDay(new GregorianCalendar(2027, 2, 21));
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void downloadSubscribesToTheTeamsScheduleCalendar() throws Exception {
        // The provider must be registered before the screen opens, so that every calendar query
        // and insert the screen makes lands in CalendarProvider's in-memory lists.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        CalendarActivity activity = open();
        // Both read and write calendar permissions are granted before the click, so the subscribe
        // path does not stop to ask for them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        View download = activity.findViewById(R.id.titlebar_download_button);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        // settle lets the click's queued work run so that the confirm dialog exists before it is
        // read.
        Screens.settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Subscribe to the calendar \"LA Galaxy Schedule\"?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result dialog does not appear straight after the click, so this polls up to 50 times
        // with a 100 ms sleep each, about 5 seconds in all, until a new dialog replaces the
        // confirm dialog.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == ask; i++) {
            Thread.sleep(100);
            Screens.settle();
        }
        assertEquals("The calendar LA Galaxy Schedule has been added", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The download button is enabled again once subscribing has finished.
        assertTrue(download.isEnabled());
        // Subscribing turns on CalendarUpdateSyncReceiver so that later updates can reach the
        // calendar; the assert reads its enabled state from the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, CalendarUpdateSyncReceiver.class)));
    }
}
