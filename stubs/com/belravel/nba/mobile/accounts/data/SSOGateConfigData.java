package com.belravel.nba.mobile.accounts.data;

/**
 * Stand-in for the sign-in service's gate configuration (the service can't be had): whether the
 * settings screen signs in natively (STATIC) or through the links it names (DYNAMIC). The account
 * stand-in has none.
 */
public class SSOGateConfigData {

    public enum SettingsMode {
        STATIC,
        DYNAMIC
    }

    private SettingsMode settingsMode = SettingsMode.STATIC;
    private String settingsLoginUrl;
    private String settingsLinkUrl;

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
