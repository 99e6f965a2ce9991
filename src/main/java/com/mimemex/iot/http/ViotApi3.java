/*
 * Builds and caches one Retrofit implementation of IViotService3. getService creates a ViotApi3 on
 * first use and stores the result of its init in the shared static field, and later calls return
 * that same object. init gives an OkHttp client 8-second timeouts and body-level logging, then
 * hands it to a Retrofit builder that parses JSON with Gson and returns RxJava 2 types.
 */
package com.mimemex.iot.http;

import com.mimemex.iot.utils.VLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViotApi3 {
    public static IViotService3 mService;
    public final String TAG = "ViotApi";
    public final long TIME_OUT = 8000;

    public static IViotService3 getService() {
        if (mService == null) {
            synchronized (ViotApi3.class) {
                // The second null check, inside the lock, keeps two threads that both saw null
                // from each building a service.
                if (mService == null) {
                    ViotApi3 http = new ViotApi3();
                    mService = http.init();
                }
            }
        }
        return mService;
    }

    public IViotService3 init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpLoggingInterceptor(message -> VLog.d(TAG, message)).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ViotApi.getBaseUrl("device"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);
        return builder.build().create(IViotService3.class);
    }

}
