package com.belravel.common.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A month as a grid of day cells: whole weeks, from the week of the 1st to the week of the last
 * day, one row each, with the cells that the {@link CalendarAdapter} builds. It first shows the
 * month of today. A tap on a day selects it; a tap on the day already selected is handed on to
 * the adapter when it is a {@link View.OnClickListener}, with the cell, so that it can open what
 * the cell shows.
 */
public class CalendarView extends LinearLayout {
    private final GregorianCalendar month = firstOfMonth(new GregorianCalendar());
    private GregorianCalendar selected;
    private CalendarAdapter adapter;
    private OnCalendarChangeListener changeListener;
    private OnCalendarClickListener clickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCalendarAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
        invalidateDays();
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        changeListener = listener;
        if (listener != null) {
            listener.onMonthChanged(this, getCurrentMonth());
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        clickListener = listener;
    }

    /** The first day of the month shown. */
    public GregorianCalendar getCurrentMonth() {
        return (GregorianCalendar) month.clone();
    }

    /** Shows the month of this day. */
    public void setMonth(GregorianCalendar day) {
        month.setTimeInMillis(firstOfMonth(day).getTimeInMillis());
        invalidateDays();
        if (changeListener != null) {
            changeListener.onMonthChanged(this, getCurrentMonth());
        }
    }

    public void incrementMonth() {
        addMonths(1);
    }

    public void decrementMonth() {
        addMonths(-1);
    }

    private void addMonths(int months) {
        GregorianCalendar next = getCurrentMonth();
        next.add(Calendar.MONTH, months);
        setMonth(next);
    }

    /** Selects the day, showing its month, and tells the adapter. */
    public void selectDay(GregorianCalendar day) {
        selected = (GregorianCalendar) day.clone();
        if (sameMonth(day, month)) {
            invalidateDays();
        } else {
            setMonth(day);
        }
        if (adapter != null) {
            adapter.selectDay(day);
        }
    }

    /** Builds the cells again, e.g. once the adapter's data has changed. */
    public void invalidateDays() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        GregorianCalendar today = new GregorianCalendar();
        GregorianCalendar day = getCurrentMonth();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        do {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                final GregorianCalendar cellDay = (GregorianCalendar) day.clone();
                final boolean isSelected = selected != null && sameDay(cellDay, selected);
                View cell = adapter.getDay(cellDay, sameMonth(cellDay, month), isSelected, sameDay(cellDay, today));
                if (cell != null) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSelected && adapter instanceof OnClickListener) {
                                ((OnClickListener) adapter).onClick(v);
                                return;
                            }
                            selectDay(cellDay);
                            if (clickListener != null) {
                                clickListener.onCalendarClick(CalendarView.this, cellDay);
                            }
                        }
                    });
                    week.addView(cell);
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            addView(week);
        } while (sameMonth(day, month));
    }

    private static GregorianCalendar firstOfMonth(Calendar day) {
        return new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return sameMonth(a, b) && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }
}
