// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.HttpClient (not in the first commit):
// JSON POST and GET over HttpClientManager's OkHttp client; an address that does not parse, a failed call
// or a status other than 2xx goes to onError.
package com.albelio.sdk.util;

import com.albelio.sdk.net.HttpClientManager;
import com.albelio.sdk.net.ResponseCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void post2(String url, String json, Map<String, String> header, ResponseCallback callback) {
        Request.Builder builder = request(url, callback);
        if (builder == null) {
            return;
        }
        if (header != null) {
            for (Map.Entry<String, String> e : header.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
        send(builder.post(RequestBody.create(JSON, json == null ? "" : json)).build(), callback);
    }

    public void get(String url, ResponseCallback callback) {
        Request.Builder builder = request(url, callback);
        if (builder != null) {
            send(builder.get().build(), callback);
        }
    }

    private static Request.Builder request(String url, ResponseCallback callback) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            callback.onError(-1, new IllegalArgumentException("not an address: " + url));
            return null;
        }
        return new Request.Builder().url(parsed);
    }

    private static void send(Request request, final ResponseCallback callback) {
        HttpClientManager.getInstance().getNormalClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(-1, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(call, body);
                } else {
                    callback.onError(response.code(), new IOException(response.message()));
                }
            }
        });
    }
}
