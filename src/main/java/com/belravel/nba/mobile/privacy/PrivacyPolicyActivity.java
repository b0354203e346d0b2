package com.belravel.nba.mobile.privacy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lagalaxy.R;

/** The privacy policy, opened from the settings when no privacy page address is configured. */
public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_privacy_policy);
    }
}
