package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Moves between screens: the home screen is the root of the back stack and stays; other screens
 * can hand their place to the next one.
 */
public class NavigationManager {
    private static WeakReference<Activity> rootActivity = new WeakReference<Activity>(null);

    public static void setRootActivity(Activity activity) {
        rootActivity = new WeakReference<Activity>(activity);
    }

    /** Starts the intent in place of the current screen, which closes unless it is the root. */
    public static void replaceTopActivity(Activity current, Intent intent) {
        current.startActivity(intent);
        if (current != rootActivity.get()) {
            current.finish();
            current.overridePendingTransition(0, 0);
        }
    }
}
