package com.belravel.nba.mobile.settings.application;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.lagalaxy.R;

/**
 * The testers' settings, opened from the settings screen: preview mode, in which the card screens
 * load the preview of their feeds, until the app ends.
 */
public class HiddenSettingsActivity extends YinzMenuActivity {
    public static boolean isInPreviewMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hidden_settings_title);
        CheckBox preview = new CheckBox(this);
        preview.setText(R.string.hidden_settings_preview_mode);
        preview.setChecked(isInPreviewMode);
        preview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                isInPreviewMode = checked;
            }
        });
        setContentView(preview);
    }
}
