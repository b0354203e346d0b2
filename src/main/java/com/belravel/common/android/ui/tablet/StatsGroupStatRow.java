package com.belravel.common.android.ui.tablet;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a stats table: a label cell (a season, a game) twice as wide as each value cell.
 */
public class StatsGroupStatRow extends LinearLayout {

    /** The kind of lines a stats group shows. */
    public enum StatType {
        SEASON
    }

    public StatsGroupStatRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the row's cells with the label and the values. */
    public void setCells(String label, List<String> values) {
        removeAllViews();
        addView(cell(label, Gravity.START), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        for (String value : values) {
            addView(cell(value, Gravity.CENTER), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setBold(boolean bold) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private TextView cell(String text, int gravity) {
        TextView cell = new TextView(getContext());
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(gravity);
        cell.setTextColor(0xFF000000);
        cell.setText(text);
        return cell;
    }
}
