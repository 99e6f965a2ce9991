// Stand-in for the cloud SDK's com.tuya.smart.android.network.TuyaSmartNetWork (not in the first commit):
// the SDK's network settings (app id, ttid, env tag); requests go to the in-process standin.cloud.Cloud.
package com.tuya.smart.android.network;

import com.tuya.smart.android.network.api.IHomeSdkConfig;

public class TuyaSmartNetWork {
    public static boolean mSdk;
    public static String mAppId = "";
    public static String mAppSecret = "";
    public static String envTag;
    public static boolean mPacketCaptureEnabled;
    private static String ttid;
    private static IHomeSdkConfig homeSdkConfig;
    private static IApiUrlProvider apiUrlProvider;

    public static void init(String appId, String appSecret, String ttid, IApiUrlProvider provider) {
        mAppId = appId == null ? "" : appId;
        mAppSecret = appSecret;
        TuyaSmartNetWork.ttid = ttid;
        apiUrlProvider = provider;
    }

    public static String getTtid() {
        return ttid;
    }

    public static void setHomeSdkConfig(IHomeSdkConfig config) {
        homeSdkConfig = config;
    }

    public static IHomeSdkConfig getHomeSdkConfig() {
        return homeSdkConfig;
    }

    public static IApiUrlProvider getApiUrlProvider() {
        return apiUrlProvider;
    }

    /** The cloud region the app talks to; activation tokens start with it. */
    public static String getRegion() {
        return "AY";
    }

    /** The request client of the SDK: it answers in process (standin.cloud.CloudHttp). */
    public static okhttp3.OkHttpClient getOkHttpClient() {
        return standin.cloud.CloudHttp.client();
    }

    /** The api host of the configured url provider (empty before init). */
    public static String getServiceHostUrl() {
        String url = apiUrlProvider == null ? null : apiUrlProvider.getApiUrl();
        return url == null ? "" : url;
    }

    public static android.content.Context getAppContext() {
        return com.tuya.smart.android.base.TuyaSmartSdk.getApplication();
    }

    /** The app's version and the SDK's, as the web pages' app info reports them. */
    public static String mAppVersion = "1.0.0";
    public static String mSdkVersion = "1.0.0";
    /** The application context (null before the SDK is initialised; readers accept null). */
    public static android.content.Context mAppContext;
}
