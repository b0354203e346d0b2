package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws icons at places given as percentages of the view's width and height, e.g. events on a
 * picture of a rink laid under it. Each icon is drawn centred on its place, while it is visible.
 */
public class AbsoluteIconView extends View {

    /** One icon; set {@link #visible} and invalidate the view to hide or show it. */
    public static class Icon {
        public boolean visible = true;
        final Drawable drawable;
        final float left;
        final float top;

        Icon(Drawable drawable, float left, float top) {
            this.drawable = drawable;
            this.left = left;
            this.top = top;
        }
    }

    private final List<Icon> icons = new ArrayList<Icon>();

    public AbsoluteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param left from 0 (left edge) to 100 (right edge)
     * @param top from 0 (top edge) to 100 (bottom edge)
     */
    public Icon addIcon(int drawableId, float left, float top) {
        Icon icon = new Icon(ContextCompat.getDrawable(getContext(), drawableId), left, top);
        icons.add(icon);
        invalidate();
        return icon;
    }

    public void clearIcons() {
        icons.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Icon icon : icons) {
            if (icon.visible && icon.drawable != null) {
                int half = Math.max(icon.drawable.getIntrinsicWidth(), 12) / 2;
                int x = (int) (icon.left * getWidth() / 100);
                int y = (int) (icon.top * getHeight() / 100);
                icon.drawable.setBounds(x - half, y - half, x + half, y + half);
                icon.drawable.draw(canvas);
            }
        }
    }
}
