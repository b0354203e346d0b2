package com.belravel.common.android.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a stats list: a number (e.g. a player's) and a name.
 */
public class StatGroupStatCell extends LinearLayout {
    /** The view that takes the row's background. */
    public LinearLayout row_view;
    public TextView number;
    public TextView name;

    public StatGroupStatCell(Context context) {
        super(context);
        row_view = this;
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        number = new TextView(context);
        number.setTextColor(0xFF000000);
        number.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        addView(number);
        name = new TextView(context);
        name.setTextColor(0xFF000000);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
