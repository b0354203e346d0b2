package com.belravel.common.android.util;

import android.util.Log;

/**
 * The app's debug log: messages go to logcat under a tag, "DLog" when none is given.
 */
public class DLog {
    private static final String TAG = "DLog";

    public static void v(String message) {
        v(TAG, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
