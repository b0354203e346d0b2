package com.belravel.nba.mobile.home.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.lagalaxy.R;

import java.util.ArrayList;

/**
 * A screen of card lists under a tab bar (the waistband): its Tab elements, HideTabs, the link of
 * the card list shown above the tabs (AdditionalCardsListUrl, with its path parameter), and how the
 * title bar and tabs look: ShowTitlebar (shown unless "false"), the title (DynamicTitleBarData) and
 * hex colours TitlebarBackgroundColor, TitlebarTextColor, TabBGColor, TabIndicatorColor,
 * UnselectedTabTextColor and SelectedTabTextColor, each the app's own when absent.
 */
public class WaistbandData {
    private final Node node;
    public ArrayList<FilterBarTab> cardTabs = new ArrayList<FilterBarTab>();
    public boolean hideTabs;
    private final YCUrl additionalCardsListYcurl;

    public WaistbandData(Node node) {
        this.node = node;
        for (Node tab : node.getChildrenWithName("Tab")) {
            cardTabs.add(new FilterBarTab(tab));
        }
        hideTabs = node.getBooleanAttributeWithName("HideTabs");
        additionalCardsListYcurl = new YCUrl(node.getAttributeWithName("AdditionalCardsListUrl"));
    }

    /** Always the same object, so parameters added to it stay; without a path when there is none. */
    public YCUrl getAdditionalCardsListYcurl() {
        return additionalCardsListYcurl;
    }

    public boolean showTitlebar() {
        return !"false".equalsIgnoreCase(node.getAttributeWithName("ShowTitlebar"));
    }

    public String getDynamicTitleBarData() {
        return node.getAttributeWithName("DynamicTitleBarData");
    }

    private int color(Context context, String name, int fallback) {
        return UiUtils.colorFromHex(context, node.getAttributeWithName(name), fallback);
    }

    public int getTitlebarBackgroundColor(Context context) {
        return color(context, "TitlebarBackgroundColor", ContextCompat.getColor(context, R.color.team_primary));
    }

    public int getTitlebarTextColor(Context context) {
        return color(context, "TitlebarTextColor", Color.WHITE);
    }

    public int getTabBGColor(Context context) {
        return color(context, "TabBGColor", ContextCompat.getColor(context, R.color.team_primary));
    }

    public int getTabIndicatorColor(Context context) {
        return color(context, "TabIndicatorColor", Color.WHITE);
    }

    public int getUnselectedTabTextColor(Context context) {
        return color(context, "UnselectedTabTextColor", Color.LTGRAY);
    }

    public int getSelectedTabTextColor(Context context) {
        return color(context, "SelectedTabTextColor", Color.WHITE);
    }
}
