// Stand-in for the vendor camera SDK's (com.videogo, not served) open-API entry: like RestfulUtils, the
// vendor's open-API server is not stood in and answers every request "not found".
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.model.ApiResponse;

import org.json.JSONException;

public final class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();

    private EzvizAPI() {
    }

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public Object get(String path, ApiResponse response) throws BaseException {
        try {
            return response.parse("{\"meta\":{\"code\":404,\"message\":\"not found\"}}");
        } catch (JSONException e) {
            throw new BaseException(e.getMessage(), 400030);
        }
    }
}
