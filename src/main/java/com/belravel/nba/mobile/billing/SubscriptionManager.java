package com.belravel.nba.mobile.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.belravel.common.android.util.Popup;

/**
 * The cheerleader calendar subscription. Whether it is paid is asked of the store's billing
 * service each time; buying opens the store's buy page from the screen that listens.
 */
public class SubscriptionManager {

    /** A screen that opens the store's buy page and shows how a purchase ended. */
    public interface BillingUserInterface {
        void startBuyPageActivity(PendingIntent pendingIntent, Intent billingIntent);

        void onPurchaseStateChanged(Consts.PurchaseState state);
    }

    private static BillingUserInterface userInterface;

    public static void setUserInterfaceListener(BillingUserInterface listener) {
        userInterface = listener;
    }

    /** Whether the store says the subscription is paid. */
    public static boolean isSubscriptionAuthorized() {
        return BillingService.isPurchased(Consts.CALENDAR_SUBSCRIPTION_ID);
    }

    /** Opens the store's buy page for the subscription, or says that it can't be bought now. */
    public static void purchaseSubscription(Activity activity) {
        PendingIntent buyPage = BillingService.getBuyIntent(activity, Consts.CALENDAR_SUBSCRIPTION_ID);
        if (buyPage == null || userInterface == null) {
            Popup.popup(activity, "Billing Unavailable", "The calendar subscription can't be bought on this device right now.");
        } else {
            userInterface.startBuyPageActivity(buyPage, new Intent());
        }
    }
}
