// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.net.NetManager (not served by any registry): requests
// to the JD cloud. The JD cloud has no stand-in here (no network is called), so every request fails, on the
// main looper, with a JSON error the JD pages read (status -100).
package com.jd.smartcloudmobilesdk.net;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class NetManager {
    public static final String UNREACHABLE = "{\"status\":-100,\"error\":{\"errorCode\":-100,\"errorInfo\":\"JD cloud not reachable\"}}";

    public static void post(String url, Map<String, Object> params, ResponseCallback callback) {
        fail(callback);
    }

    public static void post(String url, String body, ResponseCallback callback) {
        fail(callback);
    }

    private static void fail(final ResponseCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(UNREACHABLE));
        }
    }

    public static void get(String url, ResponseCallback callback) {
        fail(callback);
    }
}
