package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a share: that share of the ring, clockwise from the top, in the full colour and
 * the rest of the ring in the empty colour.
 */
public class PercentArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;
    private int fullColor = 0xFF444444;
    private int emptyColor = 0xFFDDDDDD;

    public PercentArcView(Context context) {
        this(context, null);
    }

    public PercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /** The ring's width in pixels. */
    public int getStrokeWidth() {
        return Math.round(paint.getStrokeWidth());
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setFullColor(int color) {
        fullColor = color;
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        invalidate();
    }

    /** The share as a fraction, from 0 to 1 (e.g. 12 of 20 is 0.6); values outside are held to that range. */
    public void setPercentage(float percentage) {
        this.percentage = Math.max(0, Math.min(1, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float sweep = 360 * percentage;
        paint.setColor(emptyColor);
        canvas.drawArc(oval, -90 + sweep, 360 - sweep, false, paint);
        paint.setColor(fullColor);
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
