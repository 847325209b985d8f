/*
 * Shares one OkHttpClient, built once when the class loads with 30-second connect and read
 * timeouts, through getClient on the INSTANCE singleton.
 */
package it.solnolia.webus.api.pelias;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    public static final HttpClientHolder INSTANCE = new HttpClientHolder();
    private static final OkHttpClient client = (new OkHttpClient.Builder())
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build();

    private HttpClientHolder() {
    }

    public final OkHttpClient getClient() {
        return client;
    }
}
