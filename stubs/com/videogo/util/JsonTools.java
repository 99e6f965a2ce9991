// Stand-in for the vendor camera SDK's (com.videogo, not served) JSON helper: text to an object (Gson).
package com.videogo.util;

import com.google.gson.Gson;

public final class JsonTools {
    private JsonTools() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
