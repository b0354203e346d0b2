package com.belravel.nba.mobile.calendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lagalaxy.R;

/**
 * Keeps a subscribed schedule calendar up to date: once a day it writes the games from then on
 * again for the sync account. Enabled (in the manifest it starts disabled) once a calendar has
 * been subscribed to.
 */
public class CalendarUpdateSyncReceiver extends BroadcastReceiver {

    /** Has this receiver run once a day from a day from now. */
    public static void scheduleCalendarUpdates(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent update = PendingIntent.getBroadcast(context, 0, new Intent(context, CalendarUpdateSyncReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, update);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(context.getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
        if (accounts.length > 0) {
            CalendarUpdateSyncAdapter.updateCalendar(context, accounts[0], null, System.currentTimeMillis(), false);
        }
    }
}
