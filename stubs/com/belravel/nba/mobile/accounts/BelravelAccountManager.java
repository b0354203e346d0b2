package com.belravel.nba.mobile.accounts;

import android.content.Context;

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

    /** The signed-in user's audience token for feed requests: empty when signed out. */
    public static Observable<String> getSegmentationTokenStringObservable() {
        return Observable.just("");
    }
}
