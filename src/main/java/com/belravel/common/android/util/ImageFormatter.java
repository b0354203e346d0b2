package com.belravel.common.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes an image view to the bitmap it shows, keeping the bitmap's proportions. A null bitmap
 * leaves the view as it is.
 */
public class ImageFormatter {

    /** As wide as the screen, and as tall as that makes the bitmap. */
    public static void setFullWidthImage(Bitmap bitmap, ImageView view, Activity activity) {
        if (bitmap == null) {
            return;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        show(bitmap, view, width, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
    }

    /**
     * As large as fits inside the viewport; while the viewport has no size yet (its screen is not
     * laid out), as large as fits inside the view.
     */
    public static void fillInsidePortraitViewport(Bitmap bitmap, ImageView view, Rect viewport, Activity activity) {
        if (bitmap == null) {
            return;
        }
        if (viewport.isEmpty()) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setImageBitmap(bitmap);
            return;
        }
        float scale = Math.min(viewport.width() / (float) Math.max(1, bitmap.getWidth()),
                viewport.height() / (float) Math.max(1, bitmap.getHeight()));
        show(bitmap, view, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    private static void show(Bitmap bitmap, ImageView view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
    }
}
