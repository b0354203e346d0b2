package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the account sign-in service's configuration (the service can't be had): the
 * accounts a user may sign in with, and which of them each feature offers. Accounts are off here,
 * so there are none.
 */
public class SSOConfigData implements Serializable {

    /** The parts of the app that offer signing in. */
    public enum SSOFeatureType {
        SETTINGS
    }

    /** The accounts that a feature asks for, or offers. */
    public static class FeatureConfig implements Serializable {
        public final ArrayList<String> requiredAccounts = new ArrayList<String>();
        public final ArrayList<String> optionalAccounts = new ArrayList<String>();
    }

    public final ArrayList<String> accounts = new ArrayList<String>();

    /** How many sign-in workflows let the user link accounts: none here. */
    public int getNumberOfWorflowsWithLinkAccountsEnabled() {
        return 0;
    }
}
