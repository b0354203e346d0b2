package com.belravel.nba.mobile.util.config;

import android.os.Build;

import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * This app's settings: which app of the family it is (APP_ID and the is...App checks that the
 * shared screens branch on) and its feature flags.
 */
public class Config extends BaseConfig {
    /** The app's id: its league, then its team. */
    public static String APP_ID;
    public static double OS_VERSION;

    public static boolean NOTIFICATIONS_ENABLED = true;
    public static boolean VERSION_CHECK_ENABLED = true;
    public static boolean VZW_SHOW_TERMS = false;
    public static boolean TRUSTE_COMPLIANT = false;
    public static boolean EXCLUSIVE_CARRIER_ENABLED = false;
    /** The carrier whose customers alone may play exclusive media, while that is enabled. */
    public static CarrierData.WirelessCarrier EXCLUSIVE_CARRIER = CarrierData.WirelessCarrier.VERIZON;
    public static boolean SHOW_HOME_SCREEN_REFRESH_ICON = true;
    public static boolean USE_REDESIGN_FEATURE_PAGES = false;
    public static boolean USE_HERO_PLAYER = false;
    public static boolean USE_METRIC = false;
    public static boolean useHomeTeamOnLeft = false;
    /** The home screen is the cards-style one. */
    public static boolean CARDS_STYLE_APP = false;
    public static boolean isTabletApp = false;
    public static int ARTICLE_TEXT_SIZE = 16;

    /** What needs no context. */
    public static void loadStaticConfig() {
        APP_ID = "MLS_LA";
        String release = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE.replaceAll("^(\\d+(\\.\\d+)?).*", "$1");
        OS_VERSION = release.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(release) : Build.VERSION.SDK_INT;
    }

    private static boolean appIs(String league) {
        return APP_ID != null && APP_ID.startsWith(league + "_");
    }

    public static boolean isMLSApp() { return appIs("MLS"); }
    public static boolean isLFPApp() { return appIs("LFP"); }
    public static boolean isNBAApp() { return appIs("NBA"); }
    public static boolean isNBAFeature() { return isNBAApp(); }
    public static boolean isWolvesApp() { return "NBA_MIN".equals(APP_ID); }
    public static boolean isNBADLeagueApp() { return appIs("DLEAGUE"); }
    public static boolean isWNBAApp() { return appIs("WNBA"); }
    public static boolean isNHLApp() { return appIs("NHL"); }
    public static boolean isAHLApp() { return appIs("AHL"); }
    public static boolean isNFLApp() { return appIs("NFL"); }
    public static boolean isNCAAApp() { return appIs("NCAA"); }
    public static boolean isBigEastApp() { return appIs("BIGEAST"); }
    public static boolean isNBLApp() { return appIs("NBL"); }
    public static boolean isNRLApp() { return appIs("NRL"); }
    public static boolean isAFLApp() { return appIs("AFL"); }
    public static boolean isAllBlacksApp() { return appIs("ALLBLACKS"); }
    public static boolean isCardsStyleApp() { return CARDS_STYLE_APP; }
}
