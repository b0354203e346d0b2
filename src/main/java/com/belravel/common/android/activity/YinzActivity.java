package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.config.BaseConfig;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base of every screen: its analytics names, the helpers that screens fill their views with,
 * the status bar colour, and the lifecycle extensions that the application registers. Phones keep
 * screens in portrait unless {@link #getLockToPortrait()} says otherwise.
 */
public class YinzActivity extends AppCompatActivity {

    /** The colour resource of the status bar on every screen; 0 keeps the theme's. */
    public static int STATUS_BAR_COLOR = 0;

    /** Told of the lifecycle of every YinzActivity. */
    public interface ActivityLifecycleExtension {
        void onActivityCreated(Activity activity);
        void onActivityStarted(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityPaused(Activity activity);
        void onActivityStopped(Activity activity);
        void onActivityDestroyed(Activity activity);
    }

    private static final ArrayList<ActivityLifecycleExtension> lifecycleExtensions = new ArrayList<ActivityLifecycleExtension>();

    public static void registerLifecycleExtension(ActivityLifecycleExtension extension) {
        lifecycleExtensions.add(extension);
    }

    protected ViewFormatter format = new ViewFormatter();
    protected LayoutInflater inflate;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Shares to Facebook; there once the app has started the Facebook SDK. */
    protected ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = getLayoutInflater();
        if (getLockToPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (STATUS_BAR_COLOR != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        }
        if (FacebookSdk.isInitialized()) {
            shareDialog = new ShareDialog(this);
        }
        for (ActivityLifecycleExtension extension : lifecycleExtensions) {
            extension.onActivityCreated(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleExtension extension : lifecycleExtensions) {
            extension.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityLifecycleExtension extension : lifecycleExtensions) {
            extension.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleExtension extension : lifecycleExtensions) {
            extension.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleExtension extension : lifecycleExtensions) {
            extension.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleExtension extension : lifecycleExtensions) {
            extension.onActivityDestroyed(this);
        }
    }

    /** Phones show screens in portrait only; tablets turn freely. */
    public boolean getLockToPortrait() {
        return !BaseConfig.isTABLET;
    }

    public boolean isPortraitOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isLandscapeOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The application's answers to the per-app choices of the shared screens. */
    public BaseApplication getAppCustomizations() {
        return (BaseApplication) getApplication();
    }

    protected void setViewVisibility(View view, int visibility) {
        format.setViewVisibility(view, visibility);
    }

    /** The string resource naming this screen in analytics; 0 for none. */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        int resource = getAnalyticsMajorResource();
        return resource == 0 ? "" : getString(resource);
    }

    /** The item this screen shows (e.g. its id), reported beside the major name. */
    public String getAnalyticsMinorString() {
        return null;
    }

    public Object getAnalyticsExtraDataObject() {
        return null;
    }

    /** The team that this screen's analytics events are reported for; null for the app's own. */
    public String getAnalyticsTeamId() {
        return null;
    }

    /** The names that links opened from this screen report as their source. */
    public String getAnalyticsMajorForResolver() {
        return getAnalyticsMajorString();
    }

    public String getAnalyticsMinorForResolver() {
        return getAnalyticsMinorString();
    }

    /** Reports that the user switched to the named tab of this screen. */
    public void registerTabChange(String tab) {
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), tab);
    }

    /** The detail that page tracking adds to this screen's name; null for none. */
    protected String getAdobePageDetail() {
        return null;
    }

    /** The extra variables that page tracking reports with this screen; null for none. */
    protected HashMap<String, String> getAdobeExtraVars() {
        return null;
    }
}
