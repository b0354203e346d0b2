package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The heading row of a group of a stats list. A tap on it goes to its listener, with the object
 * (e.g. the group) that the row shows.
 */
public class StatGroupHeaderCell extends LinearLayout implements View.OnClickListener {

    /** Told of taps on header rows. */
    public interface StatsGroupHeaderCellListener {
        void onHeaderCellClicked(StatGroupHeaderCell cell, Object object);
    }

    public TextView header;
    public StatsGroupHeaderCellListener listener;
    public Object object;

    public StatGroupHeaderCell(Context context) {
        super(context);
        setBackgroundColor(0xFFDDDDDD);
        header = new TextView(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        header.setTextColor(0xFF000000);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onHeaderCellClicked(this, object);
        }
    }
}
