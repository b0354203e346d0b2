package com.belravel.nba.mobile.locator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.UiUtils;
import com.lagalaxy.R;

/** A row of page dots under paged content: one dot a page, the current page's dot selected. */
public class PageControl extends LinearLayout {

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows this many dots, the first one selected. */
    public void setNumberOfDots(int count) {
        removeAllViews();
        int size = UiUtils.dpToPixels(8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.page_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        setSelected(0);
    }

    /** Selects the dot of this page. */
    public void setSelected(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
    }
}
