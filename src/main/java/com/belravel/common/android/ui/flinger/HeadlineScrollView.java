package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip of pages, each as wide as the view, held by one wide child: a drag ends on
 * the nearest page and a fling moves one page on. Every change of the scroll position goes to the
 * scroll update listener.
 */
public class HeadlineScrollView extends HorizontalScrollView {

    /** Told the new scroll position and how far it moved. */
    public interface ScrollUpdateListener {
        void onScrollUpdate(int newX, int newY, float dX, float dY);
    }

    private ScrollUpdateListener listener;
    private int pageCount;
    private int page;
    private boolean pageToShow;
    private boolean flung;

    public HeadlineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setScrollUpdateListener(ScrollUpdateListener listener) {
        this.listener = listener;
    }

    /** The strip now has this many pages; shows the page at this position. */
    public void reset(int pageCount, int position) {
        this.pageCount = pageCount;
        showPage(position, false);
    }

    /** Moves to the page at this position. */
    public void snapToChild(int position) {
        showPage(position, true);
    }

    private void showPage(int position, boolean smooth) {
        page = Math.max(0, Math.min(position, pageCount - 1));
        if (getWidth() == 0 || isLayoutRequested()) {
            // not laid out yet: the page is shown once it is
            pageToShow = true;
        } else if (smooth) {
            smoothScrollTo(page * getWidth(), 0);
        } else {
            scrollTo(page * getWidth(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pageToShow) {
            pageToShow = false;
            scrollTo(page * getWidth(), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollUpdate(l, t, l - oldl, t - oldt);
        }
    }

    @Override
    public void fling(int velocityX) {
        flung = true;
        snapToChild(page + (velocityX > 0 ? 1 : -1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flung = false;
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung && getWidth() > 0) {
            snapToChild(Math.round((float) getScrollX() / getWidth()));
        }
        return handled;
    }
}
