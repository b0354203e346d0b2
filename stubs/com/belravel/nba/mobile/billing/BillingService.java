package com.belravel.nba.mobile.billing;

import android.app.PendingIntent;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which can't be had here: nothing can be bought, so it
 * holds no purchases (every product is unpaid) and offers no buy page.
 */
class BillingService {

    /** The product ids the user owns. */
    private static final Set<String> purchases = new HashSet<String>();

    static boolean isPurchased(String productId) {
        synchronized (purchases) {
            return purchases.contains(productId);
        }
    }

    /** The store's buy page for the product; none here. */
    static PendingIntent getBuyIntent(Context context, String productId) {
        return null;
    }
}
