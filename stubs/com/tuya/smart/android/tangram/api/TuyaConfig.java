// Stand-in for the cloud SDK's configuration store com.tuya.smart.android.tangram.api.TuyaConfig (not in
// the first commit): values under a path; unset keys give the caller's default.
package com.tuya.smart.android.tangram.api;

import java.util.HashMap;
import java.util.Map;

public class TuyaConfig {
    private static final Map<String, TuyaConfig> PATHS = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized TuyaConfig path(String path) {
        TuyaConfig config = PATHS.get(path);
        if (config == null) {
            config = new TuyaConfig();
            PATHS.put(path, config);
        }
        return config;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public boolean valueBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public int valueInt(String key, int def) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public String valueString(String key, String def) {
        Object v = values.get(key);
        return v == null ? def : String.valueOf(v);
    }

    public long valueLong(String key, long def) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    /** The store of a path that something was put under, or null (tangram's LocalTangram). */
    public static synchronized TuyaConfig find(String path) {
        return PATHS.get(path);
    }

    public Object value(String key) {
        return values.get(key);
    }
}
