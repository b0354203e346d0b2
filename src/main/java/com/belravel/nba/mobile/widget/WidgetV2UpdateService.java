package com.belravel.nba.mobile.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belravel.common.android.loading.autoupdate.AutoupdateManager;

/**
 * Keeps the home-screen widget current while it shows a game: sends the widget's provider the
 * update broadcast every period (the start's "WidgetV2UpdateService setData period" extra, in
 * milliseconds, else the autoupdate default) until the provider stops the service.
 */
public class WidgetV2UpdateService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period = AutoupdateManager.DEFAULT_PERIOD;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(new Intent(WidgetV2UpdateService.this, AppWidgetV2.getWidgetClass()).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
            handler.postDelayed(this, period);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        period = intent == null ? AutoupdateManager.DEFAULT_PERIOD
                : intent.getLongExtra("WidgetV2UpdateService setData period", AutoupdateManager.DEFAULT_PERIOD);
        handler.removeCallbacks(update);
        handler.postDelayed(update, period);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
