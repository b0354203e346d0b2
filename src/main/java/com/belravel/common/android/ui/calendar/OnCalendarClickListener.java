package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

/** Told when the user taps a day of a {@link CalendarView}, after the day has been selected. */
public interface OnCalendarClickListener {
    void onCalendarClick(CalendarView calendarView, GregorianCalendar day);
}
