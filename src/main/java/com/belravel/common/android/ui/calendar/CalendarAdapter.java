package com.belravel.common.android.ui.calendar;

import android.view.View;

import java.util.GregorianCalendar;

/** Builds the day cells of a {@link CalendarView} and shows what a selected day holds. */
public interface CalendarAdapter {
    /**
     * The cell of a day of the grid, or null for none (e.g. while nothing has loaded).
     *
     * @param isInMonth the day lies in the month shown (else it fills the first or last week)
     */
    View getDay(GregorianCalendar day, boolean isInMonth, boolean isSelected, boolean isToday);

    /** The day has been selected. */
    void selectDay(GregorianCalendar day);
}
