package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * Unit conversions and colour helpers for views built in code.
 */
public class UiUtils {

    /** Dips to whole pixels on the given context's display. */
    public static int pixelsFromDips(int dips, Context context) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }

    /** Dips to whole pixels on the device's display. */
    public static int dpToPixels(int dips) {
        return Math.round(dips * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The colour of a hex string such as "#1a2b3c" or "1a2b3c", or the fallback when it is empty or not a colour. */
    public static int colorFromHex(Context context, String hex, int fallback) {
        if (TextUtils.isEmpty(hex)) {
            return fallback;
        }
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** Whether dark text reads best on the colour: its perceived brightness is over half. */
    public static boolean isLightBackground(int color) {
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brightness > 127.5;
    }
}
