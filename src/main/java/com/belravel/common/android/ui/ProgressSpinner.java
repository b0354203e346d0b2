package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning wheel that shows while something loads: it turns from {@link #startAnimation()}
 * until {@link #stopAnimation()}.
 */
public class ProgressSpinner extends ProgressBar {

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startAnimation() {
        setVisibility(VISIBLE);
    }

    public void stopAnimation() {
        setVisibility(INVISIBLE);
    }
}
