/*
 * Fits the text by measuring it on one line with a copy of the view's paint, stepping the size
 * down one pixel at a time from the size read at construction to an 8sp floor. It refits after
 * each text change and after each layout whose bounds changed, using the width between the
 * compound paddings.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A {@link FontTextView} whose text shrinks, from the size its layout gives down to a floor, until
 * it fits on one line in the view's width.
 */
public class AutoResizeFontTextView extends FontTextView {

    private static final float MIN_TEXT_SIZE_SP = 8;
    private final float maxTextSize;

    public AutoResizeFontTextView(Context context) {
        this(context, null);
    }

    public AutoResizeFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after the parent constructor has applied the layout's attributes, so each fit
        // starts from the size the layout gives.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // a new text is fitted when it is set
            fit(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit(getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void fit(int width) {
        // During construction the width is still 0, so this returns before the size is read.
        if (width <= 0 || getText() == null) {
            return;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > min && paint.measureText(text) > width) {
            // Clamping makes the last step land on the floor, e.g. 16.5 px with a 16 px floor
            // becomes 16, not 15.5.
            size = Math.max(min, size - 1);
            paint.setTextSize(size);
        }
        // Calling this sets up another layout, so it is skipped when the size is already right.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
