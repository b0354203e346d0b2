package com.belravel.nba.mobile.settings.application;

import android.view.LayoutInflater;
import android.view.View;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow;

import java.util.ArrayList;
import java.util.List;

/** The app's own rows of the settings screen, after the framework's; this app has none. */
public class CustomSettingsManager {

    /** A settings row that builds its own view. */
    public abstract static class CustomSetting extends ApplicationSettingsRow {

        public CustomSetting(String header) {
            super(header, ApplicationSettingsRow.Type.CUSTOM);
        }

        public abstract View getSettingsRow(LayoutInflater inflater, ViewFormatter format);
    }

    private static final List<CustomSetting> customSettings = new ArrayList<CustomSetting>();

    public static boolean hasCustomSettings() {
        return !customSettings.isEmpty();
    }

    public static List<CustomSetting> getCustomSettings() {
        return customSettings;
    }
}
