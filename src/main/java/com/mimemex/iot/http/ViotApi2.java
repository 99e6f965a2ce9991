/*
 * Provides a second, lighter Retrofit client for IViotService2, built once on demand like
 * ViotApi's. Its interceptor resolves the host from the domain header with ViotApi.getBaseUrl and
 * adds the user token header. It neither signs the request nor encrypts its body, and responses
 * are decoded by ResponseConverterFactory rather than Gson. The grey-debug error reporting and the
 * redacted body logging work as in ViotApi.
 */
package com.mimemex.iot.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.retrofit.MimemexHttpResponse;
import com.mimemex.iot.utils.ThirdManufacturerUtil;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.utils.ViotConstants;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import unnamed.ResponseConverterFactory;

public class ViotApi2 {
    public final String TAG = "ViotApi";
    public final String DOMAIN = "domain";
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Created on the first getService call, under the class lock.
     */
    public static IViotService2 mService;

    public final long TIME_OUT = 8000;

    public void log(String message) {
        VLog.d(TAG, message);
    }

    public static IViotService2 getService() {
        if (mService == null) {
            synchronized (ViotApi2.class) {
                if (mService == null) {
                    mService = new ViotApi2().init();
                }
            }
        }
        return mService;
    }

    /**
     * Passed to the client as a method reference in init, so it runs for every call as the first
     * interceptor.
     */
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request.Builder newRequest = originRequest.newBuilder();
        HttpUrl oldUrl = originRequest.url();
        HttpUrl baseUrl = null;
        List<String> domainHeader = originRequest.headers(DOMAIN);
        // There is no ms case here: any single domain value, ms included, goes through the %s-home
        // pattern. Without exactly one header baseUrl stays null, and the rewrite below needs it.
        if (domainHeader != null && domainHeader.size() == 1) {
            String domain = domainHeader.get(0);
            baseUrl = HttpUrl.parse(ViotApi.getBaseUrl(domain));

        }
        VLog.d(TAG, "api isThirdManufacturer=" + ViotConstants.IS_THIRD_MANUFACTURER);
        if (ViotSDK.getInstance().getMimemexUser() != null) {
            // Chooses the header name the same way as ViotApi.encode2, but the token is only sent,
            // not signed.
            newRequest.addHeader(ViotConstants.IS_THIRD_MANUFACTURER
                            && ThirdManufacturerUtil.isSpecialUrl(originRequest.url().toString()) ? "Authorization" : "Authorization_v1"
                    , ViotSDK.getInstance().getMimemexUser().getToken());
        }
        newRequest.removeHeader(DOMAIN);
        // Keeps Retrofit's path and query, replacing only scheme, host and port.
        HttpUrl newUrl = oldUrl.newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .build();

        Request request = newRequest.url(newUrl).build();
        Response response = chain.proceed(request);

        // Same report flow as ViotApi: a report with event content gets did and uniqueId from the
        // hook before reportHttpError.
        if (ViotSDK.getInstance().getGreyDebug() != null) {
            Gson gson = new Gson();
            String result = HttpResponseHelper.interceptResponse(response);
            if (!TextUtils.isEmpty(result)) {
                MimemexHttpResponse mimemexHttpResponse = gson.fromJson(result, MimemexHttpResponse.class);
                if (mimemexHttpResponse != null) {
                    if (mimemexHttpResponse.isReport() && mimemexHttpResponse.getEventContent() != null) {
                        try {
                            String eventContentStr = gson.toJson(mimemexHttpResponse.getEventContent());
                            JSONObject eventContentJson = new JSONObject(eventContentStr);
                            eventContentJson.put("did", ViotSDK.getInstance().getGreyDebug().imei());
                            eventContentJson.put("uniqueId", ViotSDK.getInstance().getGreyDebug().userId());
                            ViotSDK.getInstance().getGreyDebug().reportHttpError(eventContentJson.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return response;
    }

    public IViotService2 init() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(this::log)
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("Authorization_v1");
        // 8000 ms timeouts; the rewriting interceptor comes before the logger, so logs show the
        // final URL and headers with token values redacted.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(this::intercept)
                .addInterceptor(loggingInterceptor);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL only anchors relative paths; the interceptor replaces its host.
        retrofitBuilder.baseUrl(ViotApi.getBaseUrl("device"));
        retrofitBuilder.addConverterFactory(ResponseConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(builder.build());
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(IViotService2.class);
    }

}
