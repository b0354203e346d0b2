/*
 * Each update runs on its own new thread and ends by telling the optional listener whether it
 * succeeded. update loads and parses the schedule, then asks calendarId for the account's
 * calendar, creating it only when allowed. It then deletes and reinserts the games from fromMillis
 * on. Every write to the calendar provider goes through a URI from asSyncAdapter, which marks the
 * call as the account's sync adapter. Any of these outcomes reports false: a failed load, a
 * missing calendar, or a RuntimeException.
 */
package com.belravel.nba.mobile.calendar.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.lagalaxy.R;

import java.util.TimeZone;

/**
 * Writes the team's schedule into a calendar of the device that the sync account owns, named
 * "&lt;team&gt; Schedule": the schedule feed ({@code LOADING_PATH_GAME_LIST}) is loaded, the
 * calendar's events from the given time on are removed, and each game from then on is added as a
 * two-hour event titled "&lt;away&gt; at &lt;home&gt;".
 */
public class CalendarUpdateSyncAdapter {

    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms, added to each game's start to give its end.
     */
    private static final long GAME_LENGTH_MILLIS = 2 * 60 * 60 * 1000L;

    /**
     * Updates the calendar off the main thread, then tells the listener (when there is one).
     *
     * @param fromMillis the games (and events) from this time on are written; 0 for all
     * @param createCalendar make the calendar when the account has none; else only update one
     */
    public static void updateCalendar(final Context context, final Account account, final CalendarSyncListener listener,
                                      final long fromMillis, final boolean createCalendar) {
        // Keeps the network load and provider writes off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                // Stays false unless update returns true, so a thrown RuntimeException reaches the
                // listener as a failure.
                boolean success = false;
                try {
                    success = update(context, account, fromMillis, createCalendar);
                } catch (RuntimeException e) {
                    DLog.e("Could not update the calendar", e);
                }
                // The listener is called on this worker thread, not the main thread.
                if (listener != null) {
                    listener.onCalendarSyncComplete(success);
                }
            }
        }.start();
    }

    private static boolean update(Context context, Account account, long fromMillis, boolean createCalendar) {
        // The feed URL is the base_url string resource followed by the game-list path resource.
        String url = context.getString(R.string.base_url) + context.getString(R.string.LOADING_PATH_GAME_LIST);
        Connection connection = ConnectionFactory.getConnectionNoParameters(url);
        // On a failed load the calendar is left untouched, since the delete and inserts come only
        // after this check.
        if (!connection.successfulResponse()) {
            DLog.e("Could not load " + url + ": " + connection.code);
            return false;
        }
        ScheduleData schedule = new ScheduleData(NodeFactory.nodeFromBytes(connection.data));
        ContentResolver resolver = context.getContentResolver();
        // With createCalendar false and no calendar of this name for the account, the update stops
        // here and reports failure.
        long calendarId = calendarId(context, resolver, account, schedule.client.fullName + " Schedule", createCalendar);
        if (calendarId < 0) {
            return false;
        }
        Uri events = asSyncAdapter(CalendarContract.Events.CONTENT_URI, account);
        String client = schedule.client.name;
        // Deleting every event that starts at or after fromMillis before inserting stops a rerun
        // from duplicating games; with fromMillis 0 the whole calendar is rebuilt.
        resolver.delete(events,
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.DTSTART + " >= ?",
                new String[]{String.valueOf(calendarId), String.valueOf(fromMillis)});
        for (GameSection section : schedule) {
            for (ScheduleGame game : section) {
                // Uses the same >= bound as the delete, so the removed and re-added ranges match;
                // games without a timestamp are skipped.
                if (game.timeStamp != null && game.timeStamp.getTimeInMillis() >= fromMillis) {
                    ContentValues event = new ContentValues();
                    event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                    // When home is true the client hosts, so for opponent X the title is "X at
                    // <client>"; otherwise "<client> at X".
                    event.put(CalendarContract.Events.TITLE, game.home ? game.opponent + " at " + client : client + " at " + game.opponent);
                    event.put(CalendarContract.Events.DTSTART, game.timeStamp.getTimeInMillis());
                    event.put(CalendarContract.Events.DTEND, game.timeStamp.getTimeInMillis() + GAME_LENGTH_MILLIS);
                    // The provider requires a time zone for timed events; DTSTART and DTEND
                    // themselves are absolute milliseconds.
                    event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                    event.put(CalendarContract.Events._SYNC_ID, game.id);
                    resolver.insert(events, event);
                }
            }
        }
        // Also true when no game falls after fromMillis; the calendar is then only emptied from
        // that time on.
        return true;
    }

    /** The account's calendar of this name, made when asked; -1 when there is none. */
    private static long calendarId(Context context, ContentResolver resolver, Account account, String name, boolean create) {
        // Matches account name, type and calendar name together, so a same-named calendar of
        // another account is not reused.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ? AND "
                        + CalendarContract.Calendars.NAME + " = ?", new String[]{account.name, account.type, name}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // When several calendars match, the first row returned is used.
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (!create) {
            return -1;
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
        calendar.put(CalendarContract.Calendars.NAME, name);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        calendar.put(CalendarContract.Calendars.CALENDAR_COLOR, context.getResources().getColor(R.color.team_primary));
        // Read access: calendar apps show the games but the user can't edit them.
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, account.name);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri uri = resolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI, account), calendar);
        // A null insert result becomes -1, the same failure value as a missing calendar.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    private static Uri asSyncAdapter(Uri uri, Account account) {
        // Sets CALLER_IS_SYNCADAPTER together with the account's name and type.
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, account.type)
                .build();
    }
}
