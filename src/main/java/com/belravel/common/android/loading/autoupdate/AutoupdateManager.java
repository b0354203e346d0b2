package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.RxLoadingFragment;

/**
 * Reloads the screen in front every {@link #AUTOUPDATE_PERIOD} milliseconds while it shows and
 * {@link LoadingActivity#shouldAutoupdate()} says so (e.g. a game in progress), and each of its
 * showing parts whose {@link RxLoadingFragment#shouldAutoUpdate()} says so. A period of 0 is
 * off; the settings screens set it.
 */
public class AutoupdateManager {
    public static final long DEFAULT_PERIOD = 30000;
    public static long AUTOUPDATE_PERIOD = DEFAULT_PERIOD;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable pending;

    /** Starts the reloads of a screen that has come to the front, in place of any other's. */
    public static void start(final LoadingActivity screen) {
        stop();
        if (AUTOUPDATE_PERIOD <= 0) {
            return;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                if (AUTOUPDATE_PERIOD <= 0) {
                    return;
                }
                if (screen.shouldAutoupdate()) {
                    screen.loadData();
                }
                for (Fragment part : screen.getSupportFragmentManager().getFragments()) {
                    if (part instanceof RxLoadingFragment && part.isResumed() && ((RxLoadingFragment<?>) part).shouldAutoUpdate()) {
                        ((RxLoadingFragment<?>) part).loadData();
                    }
                }
                handler.postDelayed(this, AUTOUPDATE_PERIOD);
            }
        };
        handler.postDelayed(pending, AUTOUPDATE_PERIOD);
    }

    /** Stops the reloads, when the screen leaves the front. */
    public static void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
