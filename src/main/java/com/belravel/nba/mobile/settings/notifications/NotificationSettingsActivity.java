package com.belravel.nba.mobile.settings.notifications;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lagalaxy.R;

/** The notification settings of the apps that keep them apart from the main settings. */
public class NotificationSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_notification_settings_text);
    }
}
