package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;

/** The time of the last position the app found, kept on the device. */
public class LocationCache {
    private static final String PREFS_FILE_NAME = "Location cache";
    private static final String PREF_TIME = "Location cache time";

    public static void store(Context context, Location location) {
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(PREF_TIME, location.getTime()).apply();
    }

    /** No position has been found, or the last one is older than maxAgeMillis. */
    public static boolean isExpired(Context context, long maxAgeMillis) {
        long time = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getLong(PREF_TIME, 0L);
        return time == 0L || System.currentTimeMillis() - time > maxAgeMillis;
    }
}
