package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.belravel.common.android.ui.Titlebar;

/**
 * The titlebar of the {@link YinzMenuActivity} screens, which they use as their action bar.
 */
public class YinzToolbar extends Titlebar {

    public YinzToolbar(Context context) {
        super(context);
    }

    public YinzToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
