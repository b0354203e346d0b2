package com.belravel.nba.mobile.billing;

/** Names of the store billing that the app's subscriptions use. */
public class Consts {

    /** The store's product id of the cheerleader calendar subscription. */
    public static final String CALENDAR_SUBSCRIPTION_ID = "cheerleader_calendar_subscription";

    /** Where a purchase stands, as the store reports it. */
    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED, EXPIRED
    }
}
