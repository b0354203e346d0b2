package com.belravel.nba.mobile.home;

import android.app.Activity;

/** Told when the home screen's splash has gone, with the id of the screen's root frame. */
public interface OnSplashGoneInterface {
    void onSplashGone(Activity activity, int rootFrameId);
}
