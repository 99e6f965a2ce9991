// Stand-in for the vendor camera SDK's (com.videogo, not served) open-API answer parser: parseCode accepts an
// answer whose meta code is 200 and otherwise throws that code and message; parse reads the answer.
package com.videogo.openapi.model;

import com.videogo.exception.BaseException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponse {
    public abstract Object parse(String data) throws BaseException, JSONException;

    public boolean parseCode(String data) throws BaseException {
        JSONObject meta;
        try {
            meta = new JSONObject(data).optJSONObject("meta");
        } catch (JSONException e) {
            throw new BaseException("bad answer", 400030);
        }
        if (meta == null) {
            throw new BaseException("bad answer", 400030);
        }
        if (meta.optInt("code") != 200) {
            throw new BaseException(meta.optString("message"), meta.optInt("code"));
        }
        return true;
    }
}
