package com.belravel.nba.mobile.calendar.data;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A calendar entry: what a month calendar shows on the day of its date_cal (null when it has no
 * date).
 */
public class Event {

    /** The entry's id, e.g. a game's. */
    public String id;
    public GregorianCalendar date_cal;

    /** A calendar day (year, month, day of month), used as the key of a day's entries. */
    public static class EventDate {
        public final int year;
        public final int month;
        public final int day;

        public EventDate(GregorianCalendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof EventDate)) {
                return false;
            }
            EventDate other = (EventDate) o;
            return year == other.year && month == other.month && day == other.day;
        }

        @Override
        public int hashCode() {
            return (year * 12 + month) * 31 + day;
        }
    }
}
