package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts a user can sign in with and link, read from an SSO config: its Account elements'
 * Ids, and Workflow elements, each with LinkAccountsEnabled.
 */
public class SSOConfigData implements Serializable {

    /** The parts of the app that offer sign-in. */
    public enum SSOFeatureType { SETTINGS }

    /** The accounts that a feature offers (Optional) and asks for (Required): Account elements' Ids. */
    public static class FeatureConfig implements Serializable {
        public List<String> optionalAccounts;
        public List<String> requiredAccounts;

        public FeatureConfig(Node node) {
            optionalAccounts = accountIds(node.getChildWithName("Optional"));
            requiredAccounts = accountIds(node.getChildWithName("Required"));
        }
    }

    public List<String> accounts;
    private int linkingWorkflows;

    public SSOConfigData(Node node) {
        accounts = accountIds(node);
        for (Node workflow : node.getChildrenWithName("Workflow")) {
            if (workflow.getBooleanAttributeWithName("LinkAccountsEnabled")) {
                linkingWorkflows++;
            }
        }
    }

    public int getNumberOfWorflowsWithLinkAccountsEnabled() {
        return linkingWorkflows;
    }

    private static List<String> accountIds(Node node) {
        List<String> ids = new ArrayList<String>();
        if (node != null) {
            for (Node account : node.getChildrenWithName("Account")) {
                ids.add(account.getAttributeWithName("Id"));
            }
        }
        return ids;
    }
}
