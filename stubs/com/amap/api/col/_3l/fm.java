// Stand-in for AMap's minified internal HTTP request com.amap.api.col._3l.fm (the served AMap 3dmap 7.7.0 jar has no
// com.amap.api.col package; not served), with the members unnamed.ProtocolRequestHandler calls: c(...), one request
// to AMap's server, and its response type c, whose field c is the error text. There is no AMap server here (no
// network is called): every request answers a response with the connection error.
package com.amap.api.col._3l;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.Map;

public final class fm {
    private fm() {
    }

    public static final class c {
        public String c;
    }

    public static c c(Context context, String sdkInfo, String url, Map<String, String> params) {
        c response = new c();
        response.c = AMapException.ERROR_CONNECTION;
        return response;
    }
}
