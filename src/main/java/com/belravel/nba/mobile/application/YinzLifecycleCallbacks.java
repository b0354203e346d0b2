package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Implemented by an application that follows the lifecycle of the screens that forward it theirs
 * (e.g. the calendar and the team screen).
 */
public interface YinzLifecycleCallbacks {
    void onCreate(Activity activity, Bundle savedInstanceState);

    /** @return true when the application has handled the back press, so the screen doesn't */
    boolean onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
