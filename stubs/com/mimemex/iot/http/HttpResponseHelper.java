// Stand-in for the mimemex SDK's com.mimemex.iot.http.HttpResponseHelper (not in the first commit): the
// body of an HTTP answer read without consuming it.
package com.mimemex.iot.http;

import java.io.IOException;

import okhttp3.Response;

public final class HttpResponseHelper {
    private HttpResponseHelper() {
    }

    public static String interceptResponse(Response response) throws IOException {
        return response.body() == null ? "" : response.peekBody(1024 * 1024).string();
    }
}
