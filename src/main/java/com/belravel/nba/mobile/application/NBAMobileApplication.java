/*
 * Base Application that loads Config and sets up Firebase Crashlytics and geofencing. It also
 * builds the YCUrlResolver with home and box-score targets, plus video and draft resolvers. Most
 * other methods answer the base class's feature questions by checking which app Config reports, or
 * are empty analytics hooks. Config is loaded statically when the class loads, and again with a
 * Context in loadConfig. Subclasses hook in through unitTestGatedInit, which onCreate calls only
 * outside Robolectric, and through the overridable class and flag methods.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lagalaxy.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

import verticalVideo.VerticalVideoActivity_Impl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;
import verticalVideo.VerticalVideoResolver;

/**
 * Custom mobile app application extensions.
 */

public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface {
    private static final String TAG = "NBAMobileApplication";
    public static HashMap<String, String> inlineVideosViewed;

    private Subscription advertisingIdSubscription = null;

    static {
        // load the configuration upon static initialization.
        Config.loadStaticConfig();
        // Runs once when the class is loaded, so static Config values exist before onCreate or any
        // instance method reads them.
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");

    }

    @Override
    public void onCreate() {

        // Reset before super.onCreate so the map exists for anything the base setup triggers.
        NBAMobileApplication.inlineVideosViewed = new HashMap<String, String>();
        super.onCreate();

        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;

        // Any exception from Firebase setup is logged and swallowed so the rest of startup still
        // runs.
        try {
            FirebaseApp.initializeApp(this);
            // Crashlytics collection is switched on for NBA, NBA D-League and WNBA apps, and
            // explicitly off for every other app.
            if(shouldEnableCrashlyitcs()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            } else {
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception e) {
            DLog.v("Caught Firebase exception " + e);
        }

        // The resolver is built with the launcher activity class and this app's box-score screen
        // class; the resolvers added later all go onto this same instance.
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        NBAMobileApplication.urlResolver = YCUrlResolver.get();
        if (Config.isNFLApp()) {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl_nfl.class));
        }
        else {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl.class));
        }
        YCUrlResolver.get().addFeatureResolver(new DraftResolver());

        // Subclasses put their own setup in unitTestGatedInit; it is skipped under Robolectric.
        if(!isUnitTesting()) {
            unitTestGatedInit();
        }

        GeofenceManager.init(this, true);
    }

    protected boolean shouldEnableCrashlyitcs() {
        return Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp();
    }


    @Override
    public void loadConfig() {
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    /**
     * Indicates whether or not we are running in a "headless" unit test scenario
     */
    public boolean isUnitTesting() {
        // Robolectric sets Build.FINGERPRINT to "robolectric", so this is true inside its tests.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Uses the package's launcher activity as home. Under tests, or if that activity cannot be
     * found or loaded, it falls back to NBAHomeActivity for cards-style apps and HomeActivity
     * otherwise.
     */
    protected Class getHomeActivityClass() {
        if(isUnitTesting()) {
            return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        }

        // getLaunchIntentForPackage returns null when there is no launcher activity, which
        // surfaces as the NullPointerException handled below.
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());

        Class result = null;
        try {
            result = Class.forName(i.getComponent().getClassName());
        }
        catch (ClassNotFoundException e) {
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
            result = Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        } catch (NullPointerException e) {
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
            result = Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        } catch (Exception e) {
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
            result = Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;

        }
        return result;
    }

    protected Class getBoxScoreActivityClass() {
        // BoxScoreActivity is used only when the app is none of the NBA feature, WNBA or NHL. For
        // example, a WNBA app gets GameStatsTabActivity.
        return !Config.isNBAFeature() && !Config.isWNBAApp() && !Config.isNHLApp() ? BoxScoreActivity.class : GameStatsTabActivity.class;
    }

    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        // Schedule download is offered on the calendar screen except in NBA D-League, WNBA and NBL
        // apps.
        return !Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp();
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() {
        return !Config.isWNBAApp() && !Config.isNCAAApp();
    }

    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return Config.isNHLApp() || Config.isAHLApp();
    }

    @Override
    public boolean useStandingsDivider() {
        return !Config.isNFLApp() && !Config.isWNBAApp();
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // True only when this instance implements ProvideOnboardingConfig and its config has pages
        // to show; the base class on its own returns false.
        return (this instanceof ProvideOnboardingConfig && ((ProvideOnboardingConfig) this).provideInstance().hasOnBoardingPagesToShow());
    }

    @Override
    public boolean hideTurnerVideos() {
        return false;
    }

    @Override
    public boolean makeHeadlineParentGoneWhenNeeded() {
        return false;
    }

    @Override
    public boolean hideHeadlineArea(int position) {
        return position == 0;
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    @Override
    public void overrideTextColor(TextView textView) {

    }

    @Override
    public void setLocation(Location location) {

    }

    /**
     * Analytics callbacks from ThirdPartyAnalyticsInterface are accepted and discarded here.
     */
    @Override
    public void startTrackingMediaItem(String messageId, double timePosition, String title, String type) {

    }

    @Override
    public void trackEvent(String eventString) {

    }

    @Override
    public void trackEventWithExtras(String eventString, ArrayList<String> extras) {

    }

    @Override
    public void trackMediaEvent(String eventString, String fileName, double timePosition) {

    }

    /**
     * Helper method to handle unit testing setup (only gated when needed)
     */
    protected void unitTestGatedInit() {

    }

}
