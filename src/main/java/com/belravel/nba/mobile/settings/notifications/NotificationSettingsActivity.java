package com.belravel.nba.mobile.settings.notifications;

import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.lagalaxy.R;

/** The notification settings, opened from the settings: the push topics, as the app settings list them. */
public class NotificationSettingsActivity extends ApplicationSettingsActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.settings_notification_settings_text);
    }
}
