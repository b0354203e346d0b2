package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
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
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        titlebar.setVisibility(landscape && hideTitlebarInLandscape() ? View.GONE : View.VISIBLE);
    }

    protected boolean hideTitlebarInLandscape() {
        return false;
    }
}
