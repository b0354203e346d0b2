/*
 * Tests the calendar view through one recording adapter that draws each day as a TextView and logs
 * selections, month changes and clicks into a single list in call order. The first test checks
 * that a month is laid out as whole Sunday-to-Saturday weeks, that paging crosses a year boundary
 * in both directions, and which month events are raised. The second test checks that tapping a day
 * outside the month pages to that month and selects the day, and that tapping the selected day
 * reaches the adapter's click handler.
 */
package com.belravel.common.android.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    /** Cells that show their day ("*" after a day outside the month), and the days selected and clicked. */
    static class Adapter implements CalendarAdapter, OnCalendarChangeListener, View.OnClickListener {
        /**
         * Calendar.MONTH is zero-based, so a December month logs as 11 and a February selection as
         * "select 1/28".
         */
        final List<String> events = new ArrayList<String>();

        @Override
        public View getDay(GregorianCalendar day, boolean isInMonth, boolean isSelected, boolean isToday) {
            TextView cell = new TextView(RuntimeEnvironment.getApplication());
            // The text shows both flags a test needs: "29*" is a day from a neighbouring month and
            // "28!" is the selected day.
            cell.setText(day.get(Calendar.DAY_OF_MONTH) + (isInMonth ? "" : "*") + (isSelected ? "!" : ""));
            return cell;
        }

        @Override
        public void selectDay(GregorianCalendar day) {
            events.add("select " + day.get(Calendar.MONTH) + "/" + day.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onMonthChanged(CalendarView calendarView, GregorianCalendar month) {
            events.add("month " + month.get(Calendar.YEAR) + "/" + month.get(Calendar.MONTH));
        }

        @Override
        public void onClick(View v) {
            // Logs the cell's text at click time, so a click on the selected day records the
            // trailing "!".
            events.add("click " + ((TextView) v).getText());
        }
    }

    private static String cell(CalendarView calendar, int week, int day) {
        // The view's children are week rows and each row's children are day cells; both indices
        // are zero-based, and day 0 is the first column.
        return ((TextView) ((ViewGroup) calendar.getChildAt(week)).getChildAt(day)).getText().toString();
    }

    @Test
    public void showsWholeWeeksOfTheMonthAndPagesAcrossYears() {
        CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication(), null);
        Adapter adapter = new Adapter();
        calendar.setCalendarAdapter(adapter);
        calendar.setOnCalendarChangeListener(adapter);
        calendar.setMonth(new GregorianCalendar(2026, Calendar.DECEMBER, 17));
        // Sunday Nov 29 to Saturday Jan 2
        assertEquals(5, calendar.getChildCount());
        assertEquals("29*", cell(calendar, 0, 0));
        // The first of the month sits in column 2, so the first row starts with two days of the
        // previous month.
        assertEquals("1", cell(calendar, 0, 2));
        // The last cell of row 4 is the 2nd of the next month, so it carries "*".
        assertEquals("2*", cell(calendar, 4, 6));

        calendar.incrementMonth();
        // Incrementing from December rolls the year forward as well as the month.
        assertEquals(2027, calendar.getCurrentMonth().get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, calendar.getCurrentMonth().get(Calendar.MONTH));
        calendar.decrementMonth();
        calendar.decrementMonth();
        // Two decrements from January go back across the year boundary to November.
        assertEquals(Calendar.NOVEMBER, calendar.getCurrentMonth().get(Calendar.MONTH));
        // The entry at index 0 is not checked; the four that follow are setMonth and the three
        // page moves, in order.
        assertEquals("[month 2026/11, month 2027/0, month 2026/11, month 2026/10]", adapter.events.subList(1, 5).toString());
    }

    @Test
    public void aTapSelectsItsDayAndATapOnTheSelectedDayOpensIt() {
        CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication(), null);
        Adapter adapter = new Adapter();
        calendar.setCalendarAdapter(adapter);
        // No change listener is registered in this test, so only selections and clicks reach the
        // event list.
        calendar.setMonth(new GregorianCalendar(2027, Calendar.MARCH, 1));
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(0).performClick();
        // Feb 28 opens February, selected
        assertEquals(Calendar.FEBRUARY, calendar.getCurrentMonth().get(Calendar.MONTH));
        // The first tap on a day outside the month only pages and selects; it raises no click.
        assertEquals("[select 1/28]", adapter.events.toString());
        // After paging, the tapped day sits in row 4, column 0 of the new grid and is marked
        // selected.
        assertEquals("28!", cell(calendar, 4, 0));
        ((ViewGroup) calendar.getChildAt(4)).getChildAt(0).performClick();
        // A second tap on the selected day goes to onClick and raises no second selection.
        assertEquals("[select 1/28, click 28!]", adapter.events.toString());
        // The next cell carries no "!", so only one day is marked selected.
        assertFalse(cell(calendar, 4, 1).endsWith("!"));
    }
}
