package com.belravel.nba.mobile.calendar.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * What a month calendar shows: the value of each day that has entries (V, e.g. the day's game),
 * and the dated entries, which the month paging rules read: the calendar pages only between the
 * first and the last month with an entry.
 */
public class CalendarData<V> {
    protected final HashMap<Event.EventDate, V> days = new HashMap<Event.EventDate, V>();
    protected final ArrayList<Event> events = new ArrayList<Event>();

    public boolean containsKey(Event.EventDate date) {
        return days.containsKey(date);
    }

    /** The day's value, or null when the day has no entry. */
    public V get(Event.EventDate date) {
        return days.get(date);
    }

    /** The first entry that starts after now, or null when none does. */
    public Event getNextFutureEvent() {
        long now = System.currentTimeMillis();
        Event next = null;
        for (Event event : events) {
            if (event.date_cal.getTimeInMillis() > now && (next == null || event.date_cal.before(next.date_cal))) {
                next = event;
            }
        }
        return next;
    }

    /** The entry that starts last, or null when there is none. */
    public Event getLatestEvent() {
        Event latest = null;
        for (Event event : events) {
            if (latest == null || event.date_cal.after(latest.date_cal)) {
                latest = event;
            }
        }
        return latest;
    }

    /** An entry falls in this month of the current year. */
    public boolean hasEventInCurrentMonth() {
        int month = monthIndex(new GregorianCalendar());
        for (Event event : events) {
            if (monthIndex(event.date_cal) == month) {
                return true;
            }
        }
        return false;
    }

    /** An entry falls in a month before the month of this day. */
    public boolean hasEventBeforeMonth(GregorianCalendar month) {
        for (Event event : events) {
            if (monthIndex(event.date_cal) < monthIndex(month)) {
                return true;
            }
        }
        return false;
    }

    /** An entry falls in a month after the month of this day. */
    public boolean hasEventAfterMonth(GregorianCalendar month) {
        for (Event event : events) {
            if (monthIndex(event.date_cal) > monthIndex(month)) {
                return true;
            }
        }
        return false;
    }

    /** The day's list of entries, made when the day has none yet. */
    protected static <T> ArrayList<T> listFor(HashMap<Event.EventDate, ArrayList<T>> days, Event.EventDate date) {
        ArrayList<T> list = days.get(date);
        if (list == null) {
            list = new ArrayList<T>();
            days.put(date, list);
        }
        return list;
    }

    private static int monthIndex(Calendar day) {
        return day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
    }
}
