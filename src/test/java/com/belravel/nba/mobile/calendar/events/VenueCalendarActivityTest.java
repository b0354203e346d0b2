/*
 * Checks the venue calendar screen against a feed it writes for next month. The feed holds a home
 * game already played, a web event, and an away game and a native event on the same day. The test
 * covers the grid labels and the event shown at first. It covers a day with two events shown in a
 * pager with dots, and a day with one event shown in a single frame. It also checks where taps
 * lead, and that all four events reach the event store.
 */
package com.belravel.nba.mobile.calendar.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.nba.mobile.calendar.events.db.EventDataHelper;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VenueCalendarActivityTest extends GameFeedTest {
    /**
     * A fresh folder for each test holds the generated feed, so the venue feed never comes from
     * the shared test resources.
     */
    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();

    /** The venue's events of next month, so that the first of them lies ahead. */
    private GregorianCalendar serveNextMonth() throws Exception {
        // One month ahead of today, so that every event in the generated feed lies in the future.
        GregorianCalendar month = new GregorianCalendar();
        month.add(Calendar.MONTH, 1);
        // The "yyyy-MM-" prefix is joined to each event's day and time. For example, a month of
        // April 2027 gives "2027-04-06T19:30:00" for the first game.
        String m = new SimpleDateFormat("yyyy-MM-", Locale.US).format(month.getTime());
        File file = new File(feeds.getRoot(), "calendar/venue.xml");
        // mkdirs creates the calendar subfolder so that the write below does not fail.
        file.getParentFile().mkdirs();
        // Event Ids 1001 and 2003 are games; e20 is a web event and e21 a native one. The 20th
        // holds two events, to fill the pager.
        Files.write(file.toPath(), ("<Events>"
                + "<Event Id='1001' Type='FINAL_GAME' IsHome='true' Result='W 2-1' ShortResult='W' Date='" + m + "06T19:30:00'>"
                + "<Opponent Name='Seattle Sounders' Tricode='SEA'/></Event>"
                + "<Event Id='e20' Title='Spring Concert' DetailType='WEB' Url='http://localhost:18765/concert.html' Date='" + m + "12T19:00:00'/>"
                + "<Event Id='2003' Type='SCHEDULED_GAME' IsHome='false' Date='" + m + "20T19:30:00'><Opponent Name='LAFC' Tricode='LAFC'/></Event>"
                + "<Event Id='e21' Title='Fan Fest' SubVenue='North Lot' DetailType='NATIVE' Date='" + m + "20T16:00:00'/>"
                + "</Events>").getBytes("UTF-8"));
        // The temporary folder is served as the feed root, so calendar/venue.xml is read from it.
        serve(feeds.getRoot().getPath());
        return month;
    }

    @Test
    public void showsTheDaysEventsAndKeepsThemInTheEventStore() throws Exception {
        GregorianCalendar month = serveNextMonth();
        VenueCalendarActivity activity = Screens.start(VenueCalendarActivity.class, new Intent());
        List<String> texts = Screens.texts(activity);
        // The title is the name and year of the month the feed was written for. It is formatted in
        // the default locale, the same way the screen does it.
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(month.getTime()), texts.get(0));
        // A finished game shows its short result after the tricode.
        assertEquals("W", texts.get(texts.indexOf("SEA") + 1));
        // An away game is labelled "@ " and the opponent's tricode, right after its day number.
        assertEquals("@ LAFC", texts.get(texts.indexOf("20") + 1));
        // the first event ahead is selected at first
        ViewGroup single = activity.findViewById(R.id.single_event_frame);
        // The single frame shows the home game of the 6th: "vs.", then the opponent's full name,
        // then the result.
        assertEquals("[vs., Seattle Sounders, W 2-1]", Screens.texts(single).toString());

        CalendarView calendar = activity.findViewById(R.id.calendar_calendar);
        calendar.selectDay(new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 20));
        Screens.settle();
        ViewPager pager = activity.findViewById(R.id.venue_calendar_detail_flinger);
        ViewGroup dots = activity.findViewById(R.id.event_detail_dots);
        // With two events on the 20th, the single frame is hidden and the pager takes its place,
        // with one dot for each page.
        assertEquals(View.GONE, single.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // Changing the pager's page moves the selected dot to match.
        pager.setCurrentItem(1);
        Screens.settle();
        assertEquals(true, dots.getChildAt(1).isSelected());
        View fanFest = pager.getChildAt(1);
        // The title is the third text on an event page.
        assertEquals("Fan Fest", Screens.texts(fanFest).get(2));
        fanFest.performClick();
        // A NATIVE event opens its detail screen, with the event id as the extra.
        assertEquals("e21", shadowOf(activity).getNextStartedActivity().getStringExtra(EventDetailActivity.EXTRA_ID));

        calendar.selectDay(new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 12));
        // The 12th has one event, so the pager is hidden and the single frame shows that event.
        assertEquals(View.GONE, pager.getVisibility());
        // A WEB event opens its Url in WebActivity.
        single.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18765/concert.html", web.getStringExtra("Web activity extra url"));

        // The event store is filled in the background, so this polls for up to 5000 before
        // counting. All four events, games and events alike, are stored.
        Screens.settleUntil(() -> stored(activity) >= 4, 5000);
        assertEquals(4, stored(activity));
    }

    /** The events in the event store. */
    private static int stored(Context context) {
        // Counts the rows of the events table. Try-with-resources closes the cursor.
        try (Cursor rows = EventDataHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT id FROM events", null)) {
            return rows.getCount();
        }
    }
}
