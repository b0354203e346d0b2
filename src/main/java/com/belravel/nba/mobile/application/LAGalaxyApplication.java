/*
 * Application for this app that adds more startup on top of MLSApplication. After the parent chain
 * runs, onCreate sets static Config and camera-title values, configures the AXS SDK for production
 * with mobile-ID delivery, and then starts Lava. Lava setup signs in with no email when there is
 * no normal user. It also passes on any push token BetterC2DMManager already holds, adds a push
 * interceptor, and hooks activity resumes so that each resumed YinzActivity reports a ViewScreen
 * event.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.core.base.AXSEnvironment;
import com.belrelia.sdk.models.AXSMethodOfDelivery;
import com.belrelia.sdk.ui.AXSUI;
import com.lagalaxy.R;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.LavaLogLevel;
import com.melrarex.lavasdk.LavaUser;
import com.melrarex.lavasdk.ResultListener;
import com.melrarex.lavasdk.Track;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.lava.LavaInstallDeepLinkReceiver;
import com.belravel.nba.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.pushinterceptors.LavaPushInterceptor;
import com.belravel.nba.mobile.util.config.Config;

import java.util.Arrays;
import java.util.HashSet;

public class LAGalaxyApplication extends MLSApplication {

    private static final String LAVA_APP_KEY = "YOUR_LAVA_APP_KEY";
    private static final String LAVA_APP_ID = "YOUR_LAVA_APP_ID";
    private static final String LAVA_CLIENT_ID = "dhsp-backend";
    public static final String LAVA_EXTERNAL_SYSTEM = "email";

    @Override
    public void onCreate() {
        // The parent onCreate runs first, so the values below are set only after the parent setup,
        // including its Config loading, has finished.
        super.onCreate();
        Config.USE_REDESIGN_FEATURE_PAGES = true;
        Config.USE_HERO_PLAYER = true;
        CameraSelectionActivity.LIVE_CAMERAS_TITLE = getString(R.string.live_cameras_title);
        setupAXS(this);
        initLava();
    }

    private void setupAXS(Context context) {
        AXSSDK.Config AXSSDKconfig = new AXSSDK.Config // init core sdk
                .Builder(getString(R.string.axs_client_id), getString(R.string.axs_client_secret))
                .setPartnerClientId(getString(R.string.axs_partner_client_id))
                .setEnvironment(AXSEnvironment.PRODUCTION)
                .setAxsMobileIdMarketPlaceEnabled(true)
                .setMethodOfDeliverySupport(new HashSet<>(Arrays.asList(AXSMethodOfDelivery.AXSMobileId)))
                .setSupportedSocialLoginOptions(new HashSet<>())
                .build();

        // Forces light mode for the whole app before the AXS UI plugin is attached.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AXSSDK.init(context, AXSSDKconfig)
                .plugin(AXSUI.INSTANCE);
    }

    private void initLava() {
        // The push icon is passed as the drawable's resource id converted to a decimal string, and
        // Lava logging is turned off.
        Lava.init(this, LAVA_APP_KEY, LAVA_CLIENT_ID, String.valueOf(R.drawable.app_push), LavaLogLevel.NONE);
        Lava.instance.start();
        LavaUser currentUser = Lava.instance.getUser();
        // Runs when there is no Lava user or the current one is not a normal user. The callback
        // logs a call to setEmail with null as an anonymous login, and its result is only logged.
        if (currentUser == null || (currentUser != null && !currentUser.isNormalUser())) {
            Lava.instance.setEmail(null, new ResultListener() {
                @Override
                public void onResult(boolean success, String errorMessage) {
                    if (success) {
                        DLog.v("Lava", "Logged in to Lava anonymously");
                    } else {
                        DLog.v("Lava", "Anonymous Lava login failed: " + errorMessage);
                    }
                }
            });
        }
        Lava.instance.registerDeepLinkReceiver(LavaInstallDeepLinkReceiver.class);
        // Only a key that already exists at this point is forwarded; an empty or null key skips
        // the call.
        if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY)) {
            Lava.instance.setNotificationToken(BetterC2DMManager.REGISTRATION_KEY);
        }

        BetterC2DMManager.registerPushInterceptor(new LavaPushInterceptor(this));
        // Of the lifecycle hooks, only onActivityResumed does anything: for a YinzActivity it
        // tracks a ViewScreen event named by the activity's analytics major string.
        YinzActivity.registerLifecycleExtension(new YinzActivity.ActivityLifecycleExtension() {
            @Override
            public void onActivityCreated(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof YinzActivity) {
                    Lava.instance.track(new Track("ViewScreen", ((YinzActivity) activity).getAnalyticsMajorString(), null, null, null, "event", null));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }
}
