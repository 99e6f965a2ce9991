// Stand-in for the vendor camera SDK's (com.videogo, not served) open-API client. The vendor's open-API
// server (conference rooms, routes, recordings) is not stood in: every request is answered "not found"
// (meta code 404), which the caller's parser turns into its error.
package com.videogo.util;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.BaseHeaderInfo;
import com.videogo.openapi.bean.BaseInfo;
import com.videogo.openapi.model.ApiResponse;

import org.json.JSONException;

public final class RestfulUtils {
    private static final RestfulUtils INSTANCE = new RestfulUtils();
    static final String NOT_FOUND = "{\"meta\":{\"code\":404,\"message\":\"not found\"}}";

    private RestfulUtils() {
    }

    public static RestfulUtils getInstance() {
        return INSTANCE;
    }

    public Object post(BaseInfo params, String path, ApiResponse response) throws BaseException {
        return answer(response);
    }

    public Object post(BaseHeaderInfo header, BaseInfo params, String path, ApiResponse response) throws BaseException {
        return answer(response);
    }

    public Object post(BaseHeaderInfo header, BaseInfo params, String path, ApiResponse response, boolean withToken) throws BaseException {
        return answer(response);
    }

    public Object get(String path, BaseInfo params, ApiResponse response, boolean withToken) throws BaseException {
        return answer(response);
    }

    static Object answer(ApiResponse response) throws BaseException {
        try {
            return response.parse(NOT_FOUND);
        } catch (JSONException e) {
            throw new BaseException(e.getMessage(), 400030);
        }
    }
}
