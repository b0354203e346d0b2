package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.belravel.common.android.ui.SizeChangeListener;

/**
 * Pages side by side, each as wide as the layout, that the user swipes through one at a time: a
 * fling, or a drag that ends nearer another page, moves there and tells the listener. A tap on a
 * page that does not take it itself is reported as a click. The first page shows until
 * {@link #setStartIndex(int)}.
 */
public class HorizontalFlingerLayout extends ViewGroup {

    /** Told when a flinger's size changes, e.g. when the screen turns. */
    public static SizeChangeListener sizeChangeListener;

    private final GestureDetector gestures;
    private final int touchSlop;
    private FlingerListener listener;
    private int selected;
    private boolean flung;
    private float downX;

    public HorizontalFlingerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                flung = false;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onFlingerClicked();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy((int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                select(selected + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setFlingerListener(FlingerListener listener) {
        this.listener = listener;
    }

    /** Shows this page without telling the listener. */
    public void setStartIndex(int index) {
        selected = clamp(index);
        scrollTo(selected * getWidth(), 0);
    }

    /** Shows this page (kept within the pages there are) and tells the listener when it changed. */
    public void select(int index) {
        int previous = selected;
        selected = clamp(index);
        scrollTo(selected * getWidth(), 0);
        if (listener != null && selected != previous) {
            listener.onSelectedChildChanged(selected);
        }
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            gestures.onTouchEvent(event);
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            // the down went to the detector when it was intercepted; twice, it reads as a double tap
            gestures.onTouchEvent(event);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung && getWidth() > 0) {
            select(Math.round((float) getScrollX() / getWidth()));
        }
        return true;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (listener != null) {
            listener.onChildCountChanged(getChildCount(), selected);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        selected = clamp(selected);
        if (listener != null) {
            listener.onChildCountChanged(getChildCount(), selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int pageWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(pageWidth, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        scrollTo(selected * width, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.notifySizeChange(w, h, oldw, oldh);
        }
    }
}
