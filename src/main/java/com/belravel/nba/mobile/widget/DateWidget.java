package com.belravel.nba.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.DateFormatter;

import java.util.Date;

/** A calendar leaf: a date's month (e.g. "MAR") over its day of the month (e.g. "6"). */
public class DateWidget extends LinearLayout {
    private final TextView month;
    private final TextView day;

    public DateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        month = new TextView(context);
        day = new TextView(context);
        day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        addView(month);
        addView(day);
    }

    /** Shows this date; null shows none. */
    public void setDate(Date date) {
        month.setText(DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_MONTH_ONLY).toUpperCase());
        day.setText(DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_DAY_ONLY));
    }
}
