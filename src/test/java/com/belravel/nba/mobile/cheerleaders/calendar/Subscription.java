package com.belravel.nba.mobile.cheerleaders.calendar;

import com.belravel.nba.mobile.billing.Consts;

import java.lang.reflect.Field;
import java.util.Set;

/** For tests only: makes the billing stand-in own the calendar subscription, or own nothing again. */
final class Subscription {
    private Subscription() {
    }

    @SuppressWarnings("unchecked")
    static void setPaid(boolean paid) throws Exception {
        Field field = Class.forName("com.belravel.nba.mobile.billing.BillingService").getDeclaredField("purchases");
        field.setAccessible(true);
        Set<String> purchases = (Set<String>) field.get(null);
        if (paid) {
            purchases.add(Consts.CALENDAR_SUBSCRIPTION_ID);
        } else {
            purchases.clear();
        }
    }
}
