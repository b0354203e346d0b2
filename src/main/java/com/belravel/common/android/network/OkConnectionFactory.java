package com.belravel.common.android.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client that every request of the app shares.
 */
public class OkConnectionFactory {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getCachedClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
