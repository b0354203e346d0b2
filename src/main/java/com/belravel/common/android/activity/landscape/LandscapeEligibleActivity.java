package com.belravel.common.android.activity.landscape;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A screen that turns to landscape on phones too, e.g. to show a photo across the screen.
 */
public class LandscapeEligibleActivity extends YinzMenuActivity {

    @Override
    public boolean getLockToPortrait() {
        return false;
    }
}
