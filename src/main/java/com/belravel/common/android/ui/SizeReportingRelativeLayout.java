package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout that tells its listener each new size it is given. */
public class SizeReportingRelativeLayout extends RelativeLayout {

    /** Told the layout's new width and height, and the old ones. */
    public interface SizeReportListener {
        void onSizeReported(int w, int h, int oldW, int oldH);
    }

    private SizeReportListener listener;

    public SizeReportingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeReportListener(SizeReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeReported(w, h, oldw, oldh);
        }
    }
}
