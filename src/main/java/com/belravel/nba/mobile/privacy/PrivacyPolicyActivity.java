package com.belravel.nba.mobile.privacy;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.lagalaxy.R;

/** The app's privacy policy, opened from the settings when no policy page is configured: its title only. */
public class PrivacyPolicyActivity extends YinzMenuActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.settings_privacy_policy);
    }
}
