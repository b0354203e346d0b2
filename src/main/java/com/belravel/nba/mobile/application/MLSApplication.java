/*
 * Application layer that adds Facebook SDK setup, an Accept-Language header, modern onboarding and
 * a statistics-fragment override to NBAMobileApplication. Onboarding queries all go to
 * ModernOnboardingManager, which onCreate initializes before anything can ask it.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.lagalaxy.R;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.lfp.match_center.fragments.LFPStatisticsFragment;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.Locale;

import rx.Subscription;

/**
 * Custom mobile app application extensions.
 */

public class MLSApplication extends NBAMobileApplication implements ProvideOnboardingConfig {
    private Subscription advertisingIdSubscription = null;
    @Override
    public void onCreate() {
        super.onCreate();
        // The parent onCreate has already called unitTestGatedInit (overridden below) unless
        // running under Robolectric, so this check avoids initializing the SDK a second time.
        if(!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }
        Config.SHOW_HOME_SCREEN_REFRESH_ICON = false;
        Config.useHomeTeamOnLeft = true;
        Locale defaultLocale = Locale.getDefault();
        // The header is language plus country. For example, locale en_US gives "en-US", while a
        // locale with no country such as "fr" gives just "fr".
        ConnectionFactory.DEFAULT_HEADERS.put("Accept-Language", defaultLocale.getCountry().isEmpty()
                ? defaultLocale.getLanguage() : defaultLocale.getLanguage() + "-" + defaultLocale.getCountry());
        ModernOnboardingManager.init(this, getString(R.string.config_base_url));

        // Every overview fragment becomes an LFPStatisticsFragment for the uid; isLargeFormat is
        // ignored.
        OverviewFragmentFactory.setCreateFragmentBehavior(new OverviewFragmentFactory.CreateFragmentBehavior() {
            @Override
            public Fragment createFragment(String uid, boolean isLargeFormat) {
                return LFPStatisticsFragment.createFragment(uid);
            }
        });

    }

    @Override
    protected void unitTestGatedInit() {
        // Called from NBAMobileApplication.onCreate only when not unit testing, so Facebook setup
        // and app activation are skipped under Robolectric.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return ModernOnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        return ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow();
    }

    @Override
    public OnboardingConfig provideInstance() {
        return ModernOnboardingManager.getInstance();
    }

    @Override
    public boolean hideHeadlineArea(int position) {
        // Hides the headline area only for the first position.
        return position == 0;
    }

    @Override
    public boolean makeHeadlineParentGoneWhenNeeded() {
        return true;
    }

}
