package com.belravel.common.android.location;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.loading.LoadingActivity;
import com.lagalaxy.R;

import rx.subscriptions.CompositeSubscription;

/**
 * A loading screen for features that only work inside the venue. {@link #venueCheck} finds the
 * device's position and whether it lies within the venue's fence: the circle of
 * {@code venue_fence_radius} metres around {@code venue_fence_latitude}, {@code venue_fence_longitude}.
 * The answer is kept for every screen ({@link #userIsInVenue()}). Without a position (no permission,
 * location off) the user is asked to turn location on, until they cancel that dialog once.
 * <p>
 * Such a screen can open the app: {@link #showSplash()} covers it with the splash for a while.
 */
public abstract class GeoFencedVenueActivity extends LoadingActivity {

    /** Told the outcome of a venue check. */
    public interface LocationUpdateListener {
        /** @param gotAccurateLocation the position is a new fix rather than the last known one */
        void onLocationUpdated(boolean gotAccurateLocation, boolean inVenue);
    }

    /** How long the time of a found position is trusted before a new venue check is due. */
    protected static final long CACHE_EXPIRATION_MILLIS = 5 * 60 * 1000L;
    private static final long SPLASH_MILLIS = 2000L;

    /**
     * The app shows its onboarding when the splash's time is up; the screen then either starts it
     * or takes the splash away itself ({@link #hideSplashScreens}).
     */
    public static boolean ONBOARDING_ENABLED = false;

    private static boolean userInVenue;
    private static boolean canceledLbsDialog;

    /** What the screen follows while it shows; let go of when it pauses. */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    /** The splash over the whole screen, once shown; it takes every tap. */
    protected View fullOverlayView;
    /** The listener awaiting a new fix, if any; removed when a newer check replaces it or the screen goes. */
    private LocationListener pendingFix;

    /** The outcome of the last venue check; false before any. */
    public static boolean userIsInVenue() {
        return userInVenue;
    }

    public static boolean inVenue() {
        return userInVenue;
    }

    /** Records whether the device is in the venue, as the venue's fence tells when it is crossed. */
    public static void setUserInVenue(boolean inVenue) {
        userInVenue = inVenue;
    }

    /** The user declined to turn location on when asked. */
    public static boolean userCanceledLbsDialog() {
        return canceledLbsDialog;
    }

    /**
     * Checks whether the device is in the venue and tells the listener, at once from the last known
     * position, or from a new fix when there is none or {@code forceAccurate}.
     *
     * @param showDialog ask the user to turn location on when there is no position to be had
     * @param showProgress show the spinner while a new fix is awaited
     */
    protected void venueCheck(boolean showDialog, final boolean showProgress, final LocationUpdateListener listener, boolean forceAccurate) {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        boolean permitted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permitted || provider == null) {
            if (showDialog) {
                showLbsDialog(permitted);
            }
            report(listener, null, false);
            return;
        }
        Location last = manager.getLastKnownLocation(provider);
        if (last != null && !forceAccurate) {
            report(listener, last, false);
            return;
        }
        if (showProgress) {
            showSpinner();
        }
        if (pendingFix != null) {
            manager.removeUpdates(pendingFix);
        }
        pendingFix = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                pendingFix = null;
                if (showProgress) {
                    hideSpinner();
                }
                report(listener, location, true);
            }

            // abstract before Android 11
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager.requestSingleUpdate(provider, pendingFix, Looper.getMainLooper());
    }

    private void report(LocationUpdateListener listener, Location location, boolean accurate) {
        if (location != null) {
            LocationCache.store(this, location);
        }
        userInVenue = location != null && isInVenue(location);
        if (listener != null) {
            listener.onLocationUpdated(accurate, userInVenue);
        }
    }

    private boolean isInVenue(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                Double.parseDouble(getString(R.string.venue_fence_latitude)),
                Double.parseDouble(getString(R.string.venue_fence_longitude)), distance);
        return distance[0] <= Float.parseFloat(getString(R.string.venue_fence_radius));
    }

    /** Asks for the location permission, or for location to be turned on when it is granted. */
    private void showLbsDialog(final boolean permitted) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.venue_lbs_title)
                .setMessage(R.string.venue_lbs_message)
                .setPositiveButton(R.string.venue_lbs_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permitted) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } else {
                            ActivityCompat.requestPermissions(GeoFencedVenueActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        canceledLbsDialog = true;
                    }
                })
                .show();
    }

    /**
     * Covers the screen with the splash; when its time is up the splash goes (unless the
     * onboarding is enabled) and {@link #onSplashGone()} is called.
     */
    protected void showSplash() {
        if (fullOverlayView == null) {
            fullOverlayView = new View(this);
            fullOverlayView.setBackgroundResource(R.color.team_primary);
            fullOverlayView.setOnClickListener(this);
            addContentView(fullOverlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        fullOverlayView.setAlpha(1f);
        fullOverlayView.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (!ONBOARDING_ENABLED) {
                    hideSplashScreens(true);
                }
                onSplashGone();
            }
        }, SPLASH_MILLIS);
    }

    /** The splash's time is up. */
    protected void onSplashGone() {
    }

    /** Takes the splash away, fading it out when animated. */
    protected void hideSplashScreens(boolean animated) {
        if (fullOverlayView == null) {
            return;
        }
        if (animated) {
            fullOverlayView.animate().alpha(0f).setDuration(300L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    fullOverlayView.setVisibility(View.GONE);
                }
            });
        } else {
            fullOverlayView.setVisibility(View.GONE);
        }
    }

    /** A screen started while the splash stayed up (the onboarding) is done: the splash goes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fullOverlayView != null && fullOverlayView.getVisibility() == View.VISIBLE) {
            hideSplashScreens(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        subscriptions.clear();
    }

    @Override
    protected void onDestroy() {
        if (pendingFix != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(pendingFix);
        }
        super.onDestroy();
    }
}
