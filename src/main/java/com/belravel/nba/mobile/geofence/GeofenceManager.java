package com.belravel.nba.mobile.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.lagalaxy.R;

/**
 * Watches the venue's fence (the circle of {@code venue_fence_radius} metres around
 * {@code venue_fence_latitude}, {@code venue_fence_longitude}) through the system's proximity
 * alerts: when the device crosses it, the app's in-venue state
 * ({@link GeoFencedVenueActivity#userIsInVenue()}) follows, with no screen asking for a position.
 * The alert needs the location permission; without it nothing is watched.
 */
public class GeofenceManager {
    private static final String ACTION_VENUE_FENCE = "com.belravel.nba.mobile.geofence.VENUE_FENCE";

    /**
     * Sets the venue's alert, replacing the one set before.
     *
     * @param appStart at the app's start: the alerts are listened for from then on; later calls
     *                 (e.g. after a settings change) only renew the alert
     */
    public static void init(Context context, boolean appStart) {
        context = context.getApplicationContext();
        if (appStart) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    GeoFencedVenueActivity.setUserInVenue(intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_VENUE_FENCE);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DLog.v("Geofence", "No location permission: the venue is not watched");
            return;
        }
        // mutable: the system adds whether the device entered or left
        PendingIntent alert = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_VENUE_FENCE).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeProximityAlert(alert);
        manager.addProximityAlert(Double.parseDouble(context.getString(R.string.venue_fence_latitude)),
                Double.parseDouble(context.getString(R.string.venue_fence_longitude)),
                Float.parseFloat(context.getString(R.string.venue_fence_radius)), -1, alert);
    }
}
