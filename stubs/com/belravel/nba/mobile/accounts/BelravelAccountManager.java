package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;

import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SSOGateConfigData;

import rx.Observable;

/**
 * Stand-in for the account sign-in service. Accounts are off and no user is ever signed in: there
 * is no user name, e-mail or segmentation token, and signing out does nothing.
 */
public class BelravelAccountManager {
    public static boolean YC_ACCOUNT_ENABLED = false;
    public static boolean DONT_SHOW_LOGIN_IN_SETTINGS = false;
    public static boolean SSO_V2_WORKFLOWS_ENABLED = false;

    public static boolean isUserAuthenticated() {
        return false;
    }

    public static String getUserName() {
        return null;
    }

    public static String getUserFullName() {
        return null;
    }

    public static String getUserEmail() {
        return null;
    }

    public static void logoutSync(Context context) {
    }

    /** The sign-in service's configuration: no accounts. */
    public static SSOConfigData getSSOConfig() {
        return new SSOConfigData();
    }

    /** The accounts that a feature offers: none. */
    public static SSOConfigData.FeatureConfig getFeatureConfig(SSOConfigData.SSOFeatureType type) {
        return new SSOConfigData.FeatureConfig();
    }

    /** The sign-in gate's configuration: none, so screens sign in natively. */
    public static SSOGateConfigData getSsoGateConfigData() {
        return null;
    }

    /** Loads the promotion shown on the sign-in page of a feature: there is none. */
    public static void getLandingPromoConfig(SSOConfigData.SSOFeatureType type) {
    }

    /** Would open the sign-in page; signing in can't be had, so nothing opens. */
    public static void initLandingPage(Activity activity, SSOConfigData.SSOFeatureType type, Object promo, boolean forResult) {
    }

    /** The signed-in user's audience token for feed requests: empty when signed out. */
    public static Observable<String> getSegmentationTokenStringObservable() {
        return Observable.just("");
    }
}
