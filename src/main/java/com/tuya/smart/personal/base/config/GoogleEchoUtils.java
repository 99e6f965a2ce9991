/*
 * Builds the entry URLs for the Echo, Google Home and IFTTT integrations and decides whether the
 * integration menu gets a title. Each URL getter asks the home SDK user instance for a domain
 * under the customapp biz code and its own key. It then appends the app's clientId as a query
 * parameter, or returns the caller's default when the lookup gives null or an empty string.
 * getTitle combines two helper flags with one resource boolean.
 */
package com.tuya.smart.personal.base.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;

import unnamed.AppEnvironment;
import unnamed.IntegrationSupportHelper;

public final class GoogleEchoUtils {


    public static final String BIZCODE = "customapp";
    public static final String KEY_ECHO = "echo";
    public static final String KEY_NEST = "nest";
    public static final String KEY_IFTTT = "ifttt";

    public static String getEchoUrl(String defaultUrl) {
        String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_ECHO);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // appendQueryParameter encodes the value and keeps any query already present, so a
            // looked-up URL ending in ?a=1 becomes ...?a=1&clientId= followed by the encoded
            // clientId.
            builder.appendQueryParameter("clientId", AppEnvironment.clientId);
            url = builder.build().toString();
            return url;
        } else {
            // When the lookup gives null or an empty string, the default URL is returned instead.
            return defaultUrl;
        }
    }

    public static String getGooogleHomeUrl(String defaultUrl) {
        String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_NEST);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("clientId", AppEnvironment.clientId);
            url = builder.build().toString();
            return url;
        } else {
            return defaultUrl;
        }
    }

    public static String getIftttUrl(String defaultUrl) {
        String url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_IFTTT);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("clientId", AppEnvironment.clientId);
            url = builder.build().toString();
            return url;
        } else {
            return defaultUrl;
        }
    }


    /**
     * Returns the integration title if Echo, Google Home or IFTTT is supported, otherwise an empty string.
     */
    public static String getTitle(Context context) {
        boolean isSupportEcho = IntegrationSupportHelper.getInstance(context).isSupportEcho();
        boolean isSupportHoome = IntegrationSupportHelper.getInstance(context).isSupportGoogleHome();
        // IFTTT support comes from a boolean resource, while Echo and Google Home support are
        // asked of IntegrationSupportHelper.
        boolean isSupoppIfttt = context.getResources().getBoolean(R.bool.is_ifttt_support);

        // Any one of the three flags is enough to return the title; when all three are false the
        // method returns the empty string, never null.
        if (isSupportEcho || isSupportHoome || isSupoppIfttt) {
            return context.getString(R.string.integration);
        } else {
            return "";
        }
    }
}
