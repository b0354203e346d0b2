package com.belravel.nba.mobile.settings.notifications;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.lagalaxy.R;

/** The notification settings, opened from the settings: its title only. */
public class NotificationSettingsActivity extends YinzMenuActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.settings_notification_settings_text);
    }
}
