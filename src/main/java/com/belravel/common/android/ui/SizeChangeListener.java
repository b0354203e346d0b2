package com.belravel.common.android.ui;

/** Told when a view's size changes, e.g. when the screen turns. */
public interface SizeChangeListener {
    void notifySizeChange(int w, int h, int oldw, int oldh);
}
