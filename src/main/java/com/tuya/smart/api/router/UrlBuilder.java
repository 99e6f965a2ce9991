package com.tuya.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A route to open: target name, extras and request code. Built from a bare target ("home"), a
 * target with a query ("home?tab=home") or a deep link ("syteNo://home?tab=home", whose host is
 * the target and whose query parameters become string extras). An http(s) address opens the web
 * route "tuyaweb" with the address as extra "Uri".
 */
public class UrlBuilder {

    public static final String WEB_TARGET = "tuyaweb";

    public Context context;
    public String originUrl;
    public String target;
    public Bundle params = new Bundle();
    public int requestCode = -1;

    public UrlBuilder(Context context, String url) {
        this.context = context;
        this.originUrl = url;
        parse(url);
    }

    private void parse(String url) {
        if (TextUtils.isEmpty(url)) {
            target = "";
            return;
        }
        int schemeSep = url.indexOf("://");
        int query = url.indexOf('?');
        if (schemeSep < 0 || (query >= 0 && query < schemeSep)) {
            if (query < 0) {
                target = url;
                return;
            }
            target = url.substring(0, query);
            putQuery(Uri.parse("x://" + url));
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            target = WEB_TARGET;
            params.putString("Uri", url);
            return;
        }
        target = uri.getHost() == null ? "" : uri.getHost();
        putQuery(uri);
    }

    private void putQuery(Uri uri) {
        for (String name : uri.getQueryParameterNames()) {
            params.putString(name, uri.getQueryParameter(name));
        }
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder putExtras(Bundle bundle) {
        if (bundle != null) {
            params.putAll(bundle);
        }
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
