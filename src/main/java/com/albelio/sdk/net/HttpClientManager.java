/*
 * Singleton that holds one base OkHttpClient and a name-keyed cache of clients derived from it.
 * getNormalClient builds the logging client on its first call and returns the cached instance
 * afterwards. Because the client comes from newBuilder, it shares the base client's connection
 * pool and dispatcher.
 */
package com.albelio.sdk.net;

import com.albelio.sdk.util.Logger2;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientManager {

    public final HashMap<String, OkHttpClient> clientCache;
    public final OkHttpClient baseClient;

    public HttpClientManager() {
        baseClient = new OkHttpClient.Builder().build();
        clientCache = new HashMap<>();
    }

    public static class InstanceHolder {
        public static final HttpClientManager instance = new HttpClientManager();

        public static HttpClientManager getInstance() {
            return instance;
        }
    }

    public static HttpClientManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // Cached client that logs request and response lines
    public OkHttpClient getNormalClient() {
        OkHttpClient ret = clientCache.get("normal");
        if (ret != null) return ret;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Logger2.debug("okhttp:" + s);
            }

        });
        // BASIC logs only the request and response lines, without headers or bodies, each written
        // to Logger2 with an "okhttp:" prefix.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        ret = baseClient.newBuilder().addInterceptor(logging).build();
        clientCache.put("normal", ret);
        return ret;
    }

}
