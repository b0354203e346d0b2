package com.belravel.lava;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Told by the messaging SDK of the deep link that brought the user to install the app (the
 * intent's data): opens it as any in-app link.
 */
public class LavaInstallDeepLinkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null && YCUrlResolver.get() != null) {
            YCUrlResolver.get().resolveUrl(intent.getData().toString(), context);
        }
    }
}
