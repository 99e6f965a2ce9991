// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.JsonUtils (not in the first commit):
// Gson parsing, null for text that is not the JSON of the class.
package com.albelio.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T fromJson2(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
