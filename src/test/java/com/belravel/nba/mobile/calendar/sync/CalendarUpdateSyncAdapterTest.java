/*
 * Checks how CalendarUpdateSyncAdapter writes the team's games into the device calendar, against
 * CalendarProvider, an in-memory provider. The calendar must exist or be created on request. Each
 * update deletes the rows from a given start time on and inserts the games again. CalendarProvider
 * is also used by CalendarActivityTest, which registers it under the calendar authority.
 */
package com.belravel.nba.mobile.calendar.sync;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import com.belravel.nba.mobile.gamestats.GameFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalendarUpdateSyncAdapterTest extends GameFeedTest {

    /** The device's calendars: their names, and the events' rows. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Calendar names in the order they were inserted. A calendar's id is its index plus one,
         * for both insert and query.
         */
        final List<String> calendars = new ArrayList<String>();
        /**
         * Every inserted event row in insertion order, as the sync adapter wrote it.
         */
        final List<ContentValues> events = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the _ID column is answered. The third selection argument is taken as the
            // calendar name, and an unknown name gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{Calendars._ID});
            if (calendars.contains(args[2])) {
                cursor.addRow(new Object[]{calendars.indexOf(args[2]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts on a /calendars path create a calendar, and its id is the new list size: the
            // first calendar gets id 1, which matches query's index plus one.
            if (uri.getPath().startsWith("/calendars")) {
                calendars.add(values.getAsString(Calendars.NAME));
                return ContentUris.withAppendedId(Calendars.CONTENT_URI, calendars.size());
            }
            // Every other insert is taken as an event, and its id is the new size of the events
            // list.
            events.add(values);
            return ContentUris.withAppendedId(Events.CONTENT_URI, events.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> removed = new ArrayList<ContentValues>();
            for (ContentValues event : events) {
                // Removes the events of calendar args[0] that start at or after args[1]. For
                // example, the args "1" and "1709900000000" keep calendar 1's events that start
                // earlier.
                if (event.getAsString(Events.CALENDAR_ID).equals(args[0]) && event.getAsLong(Events.DTSTART) >= Long.parseLong(args[1])) {
                    removed.add(event);
                }
            }
            // The matches are collected first and removed afterwards, so the list is not changed
            // while it is being iterated.
            events.removeAll(removed);
            return removed.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Row updates are ignored, so the adapter's changes can only show up through inserts
            // and deletes.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Runs one update and blocks for up to 10 seconds until the listener fires; the assert fails
     * if it never does. Returns the listener's success flag.
     */
    private static boolean update(Account account, long from, boolean create) throws InterruptedException {
        // A one-element array lets the anonymous listener pass its result out.
        final boolean[] success = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        CalendarUpdateSyncAdapter.updateCalendar(RuntimeEnvironment.getApplication(), account, new CalendarSyncListener() {
            @Override
            public void onCalendarSyncComplete(boolean ok) {
                success[0] = ok;
                done.countDown();
            }
        }, from, create);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return success[0];
    }

    /**
     * Event titles in insertion order.
     */
    private static List<String> titles(CalendarProvider provider) {
        List<String> titles = new ArrayList<String>();
        for (ContentValues event : provider.events) {
            titles.add(event.getAsString(Events.TITLE));
        }
        return titles;
    }

    @Test
    public void writesTheTeamsGamesIntoItsScheduleCalendar() throws Exception {
        // Registered under "com.android.calendar", so the adapter's calendar calls reach this
        // provider.
        CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        Account account = new Account("LA Galaxy", "com.lagalaxy.calendar");

        // With create false and no calendar yet, the update reports failure and creates nothing.
        assertEquals(false, update(account, 0, false));
        assertTrue(provider.calendars.isEmpty());

        // With create true, the update creates "LA Galaxy Schedule" and inserts the three games in
        // order.
        assertTrue(update(account, 0, true));
        assertEquals(asList("LA Galaxy Schedule"), provider.calendars);
        assertEquals(asList("Sounders at Galaxy", "Galaxy at Timbers", "Whitecaps at Galaxy"), titles(provider));
        ContentValues first = provider.events.get(0);
        // The first game starts at 1709436600000 and ends two hours later, at 1709436600000 +
        // 7,200,000. Its sync id is the game id, "3001".
        assertEquals(1709436600000L, (long) first.getAsLong(Events.DTSTART));
        assertEquals(1709436600000L + 2 * 60 * 60 * 1000, (long) first.getAsLong(Events.DTEND));
        assertEquals("3001", first.getAsString(Events._SYNC_ID));

        // a later update rewrites the games from its time on, in the same calendar
        assertTrue(update(account, 1709900000000L, false));
        // No second calendar is created. The same three titles, with no repeats, show that the
        // rows from the given time on were replaced rather than added to.
        assertEquals(1, provider.calendars.size());
        assertEquals(asList("Sounders at Galaxy", "Galaxy at Timbers", "Whitecaps at Galaxy"), titles(provider));
    }
}
