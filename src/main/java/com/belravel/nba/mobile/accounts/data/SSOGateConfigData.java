package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

/**
 * How the settings screen signs in and links accounts, read from an SSO gate config: its
 * SettingsMode (STATIC, the app's own pages, or DYNAMIC, the pages at SettingsLoginUrl and
 * SettingsLinkUrl).
 */
public class SSOGateConfigData {

    public enum SettingsMode { STATIC, DYNAMIC }

    private final SettingsMode settingsMode;
    private final String settingsLoginUrl;
    private final String settingsLinkUrl;

    public SSOGateConfigData(Node node) {
        settingsMode = "DYNAMIC".equalsIgnoreCase(node.getAttributeWithName("SettingsMode")) ? SettingsMode.DYNAMIC : SettingsMode.STATIC;
        settingsLoginUrl = node.getAttributeWithName("SettingsLoginUrl");
        settingsLinkUrl = node.getAttributeWithName("SettingsLinkUrl");
    }

    public SettingsMode getSettingsMode() {
        return settingsMode;
    }

    public String getSettingsLoginUrl() {
        return settingsLoginUrl;
    }

    public String getSettingsLinkUrl() {
        return settingsLinkUrl;
    }
}
