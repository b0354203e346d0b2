package com.belravel.nba.mobile.tickets;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;

/**
 * A button of the tickets config, read from an Item (or Button) element: its Label and Url, and
 * what it opens: a phone call (IsCallButton, with UnformattedPhone to dial and FormattedPhone to
 * show), an app (AppLaunchPackageName and AppLaunchName), or else its Url, an app link or a web
 * page titled AltName (WideViewport, OverviewMode, AnalyticsMajor, AnalyticsMinor).
 */
public class TicketButton {
    public String label;
    public String url;
    public String alt_name;
    public boolean is_call_button;
    public String unformatted_phone;
    public String formatted_phone;
    public String appLaunchName;
    public String appLaunchPackageName;
    public boolean wide_viewport;
    public boolean overview_mode;
    public String analyticsMajor;
    public String analyticsMinor;

    public TicketButton(Node node) {
        label = node.getAttributeWithName("Label");
        url = node.getAttributeWithName("Url");
        alt_name = node.getAttributeWithName("AltName");
        is_call_button = node.getBooleanAttributeWithName("IsCallButton");
        unformatted_phone = node.getAttributeWithName("UnformattedPhone");
        formatted_phone = node.getAttributeWithName("FormattedPhone");
        appLaunchName = node.getAttributeWithName("AppLaunchName");
        appLaunchPackageName = node.getAttributeWithName("AppLaunchPackageName");
        wide_viewport = node.getBooleanAttributeWithName("WideViewport");
        overview_mode = node.getBooleanAttributeWithName("OverviewMode");
        analyticsMajor = node.getAttributeWithName("AnalyticsMajor");
        analyticsMinor = node.getAttributeWithName("AnalyticsMinor");
    }

    public boolean isAppLaunch() {
        return !TextUtils.isEmpty(appLaunchPackageName);
    }
}
