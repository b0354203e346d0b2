package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

/** Told which month a {@link CalendarView} shows: when it is set and each time it changes. */
public interface OnCalendarChangeListener {
    /** @param month the first day of the month now shown */
    void onMonthChanged(CalendarView calendarView, GregorianCalendar month);
}
