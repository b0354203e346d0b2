package com.belravel.nba.mobile.settings.application;

import android.view.LayoutInflater;
import android.view.View;

import com.belravel.common.android.ui.ViewFormatter;

import java.util.ArrayList;
import java.util.List;

/** The settings rows an app adds of its own to the settings screen. */
public class CustomSettingsManager {
    private static final List<CustomSetting> settings = new ArrayList<CustomSetting>();

    public static boolean hasCustomSettings() {
        return !settings.isEmpty();
    }

    public static List<CustomSetting> getCustomSettings() {
        return settings;
    }

    /** A row of the app's own, which builds its view. */
    public abstract static class CustomSetting extends ApplicationSettingsActivity.ApplicationSettingsRow {
        public CustomSetting(String header) {
            super(header, Type.CUSTOM);
        }

        public abstract View getSettingsRow(LayoutInflater inflate, ViewFormatter format);
    }
}
