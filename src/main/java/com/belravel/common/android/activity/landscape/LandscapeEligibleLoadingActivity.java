package com.belravel.common.android.activity.landscape;

import android.view.View;

import com.belravel.common.android.loading.LoadingActivity;

/**
 * A loading screen that turns to landscape on phones too. In landscape it can give its whole
 * height to its content by hiding the titlebar ({@link #hideTitlebarInLandscape()}).
 */
public abstract class LandscapeEligibleLoadingActivity extends LoadingActivity {

    @Override
    public boolean getLockToPortrait() {
        return false;
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        titlebar.setVisibility(isLandscapeOrientation() && hideTitlebarInLandscape() ? View.GONE : View.VISIBLE);
    }

    protected boolean hideTitlebarInLandscape() {
        return false;
    }
}
