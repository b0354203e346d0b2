package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SSOGateConfigData;

import rx.Observable;

/**
 * Stand-in for the account sign-in service. Accounts are off and no user is ever signed in: there
 * is no user name, e-mail or segmentation token, no account to sign in with or link, no sign-in
 * page, and signing out does nothing.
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

    /** How settings sign in: no gate config, so the app's own pages would. */
    public static SSOGateConfigData getSsoGateConfigData() {
        return null;
    }

    public static SSOConfigData getSSOConfig() {
        return new SSOConfigData(new Node());
    }

    public static SSOConfigData.FeatureConfig getFeatureConfig(SSOConfigData.SSOFeatureType type) {
        return new SSOConfigData.FeatureConfig(new Node());
    }

    /** The sign-in page's promotion for the feature: none. */
    public static Node getLandingPromoConfig(SSOConfigData.SSOFeatureType type) {
        return null;
    }

    /** Would open the sign-in page; there is none. */
    public static void initLandingPage(Activity activity, SSOConfigData.SSOFeatureType type, String returnUrl, boolean forResult) {
    }

    /** The signed-in user's audience token for feed requests: empty when signed out. */
    public static Observable<String> getSegmentationTokenStringObservable() {
        return Observable.just("");
    }
}
