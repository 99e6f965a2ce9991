package com.tuya.smart.panel.reactnative.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * Java values as the panel's JS reads them.
 */
public final class TypesUtil {
    private TypesUtil() {
    }

    /** A JS object of the map's string entries. */
    public static WritableMap mapToNativeMap(Map<String, String> values) {
        WritableMap map = Arguments.createMap();
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                map.putString(e.getKey(), e.getValue());
            }
        }
        return map;
    }
}
