// Stand-in for the mimemex SDK's request parameters com.mimemex.iot.retrofit.MParams (not in the first
// commit): key/value pairs as a JSON object, its text, or a JSON request body.
package com.mimemex.iot.retrofit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MParams {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final JSONObject json = new JSONObject();

    public MParams add(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public String getJson() {
        return json.toString();
    }

    public RequestBody getJsonRequestBody() {
        return RequestBody.create(JSON, json.toString());
    }

    public RequestBody getStringJsonRequestBody(String body) {
        return RequestBody.create(JSON, body);
    }
}
