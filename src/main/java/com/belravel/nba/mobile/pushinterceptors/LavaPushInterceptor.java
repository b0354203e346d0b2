package com.belravel.nba.mobile.pushinterceptors;

import android.content.Context;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

/**
 * Registered with the push manager so that the messaging SDK sees the app's pushes before the app
 * shows them.
 */
public class LavaPushInterceptor implements BetterC2DMManager.PushInterceptor {

    public LavaPushInterceptor(Context context) {
    }
}
