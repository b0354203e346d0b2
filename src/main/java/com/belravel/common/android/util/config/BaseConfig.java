package com.belravel.common.android.util.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.util.CarrierData;
import com.lagalaxy.R;

/**
 * Settings shared by every app of the framework: the feed server, the device's display and
 * capabilities, and whether screens load canned data instead of feeds.
 */
public class BaseConfig {
    /** Screens load their raw canned resources instead of the feeds. */
    public static boolean CANNED = false;
    /** The version of the bundled art, passed along where icons are set. */
    public static int RESOURCE_VERSION = 1;
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;
    public static boolean isTABLET = false;
    /** The venue has 4G, so loading a venue-fenced feed first asks for a position fix. */
    public static boolean MODE_4G_VENUE_CHECK = false;
    public static final boolean IS_GINGERBREAD = Build.VERSION.SDK_INT < 11;
    /** The venue has 4G, so a recent position can be trusted for venue checks. */
    public static boolean VENUE_HAS_4G = false;
    /** The version of the venue check that the venue's screens use; 0 for the first. */
    public static int VENUE_CHECK_VERSION = 0;
    /** Feeds that can answer by position are sent the device's position. */
    public static boolean SERVER_GEO_REPORTING_ENABLED = false;

    private static String baseUrl;

    /** Reads what needs a context: the feed server's address and the display. */
    public static void loadContextConfig(Context context) {
        baseUrl = context.getString(R.string.base_url);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DISPLAY_WIDTH = metrics.widthPixels;
        DISPLAY_HEIGHT = metrics.heightPixels;
        isTABLET = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        ConfigLoader.init(context);
        CarrierData.init(context);
    }

    /** The feed server's address; every league shares it. */
    public static String getBaseUrl(String league) {
        return baseUrl;
    }

    public static String urlWithPath(String path) {
        return getBaseUrl(null) + path;
    }

    /** Devices with room for the memory-hungry extras (e.g. keepsake galleries). */
    public static boolean memoryRichDevice() {
        return Runtime.getRuntime().maxMemory() >= 64L * 1024 * 1024;
    }

    /**
     * Once the app may use the device's position: keeps the time of its last known position
     * ({@link LocationCache}) and hands the position to the application.
     */
    public static void initializeLocationState(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (location != null) {
            LocationCache.store(context, location);
            if (context.getApplicationContext() instanceof BaseApplication) {
                ((BaseApplication) context.getApplicationContext()).setLocation(location);
            }
        }
    }
}
