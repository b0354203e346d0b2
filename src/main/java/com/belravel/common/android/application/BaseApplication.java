package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.belravel.common.integration.util.URLResolver;

/**
 * The application of every app of the framework: loads the app's settings at start, holds the
 * resolver that opens in-app links, and answers the per-app choices that the shared screens ask
 * through {@code YinzActivity.getAppCustomizations()}.
 */
public abstract class BaseApplication extends Application {

    /** Opens in-app links; the app sets it when it starts. */
    public static URLResolver urlResolver;

    @Override
    public void onCreate() {
        super.onCreate();
        loadConfig();
    }

    /** Loads the app's settings, before any screen starts. */
    public abstract void loadConfig();

    public abstract boolean includeScheduleDownloadOnCalendarActivity();

    public abstract boolean includeScheduelDownloadOnScheduleActivity();

    public abstract boolean noTabsOnPlayerStatsPage();

    public abstract boolean useStandingsDivider();

    public abstract Intent getOnboardingIntent(Context context);

    public abstract boolean onboardingNeedsShown();

    public abstract boolean hideTurnerVideos();

    public abstract boolean makeHeadlineParentGoneWhenNeeded();

    public abstract boolean hideHeadlineArea(int position);

    public abstract String getSSOPasswordNextButtonText();

    public abstract boolean showAllGamesInHomeFragment();

    /** Lets the app recolour a text that the shared screens show. */
    public abstract void overrideTextColor(TextView textView);

    /** Hands the device's last known position to the app. */
    public abstract void setLocation(Location location);

    /** Player cards show the hi-res image where the card has one. */
    public boolean useHiresPlayerImages() {
        return false;
    }

    public boolean showPlayerCardStats() {
        return true;
    }
}
