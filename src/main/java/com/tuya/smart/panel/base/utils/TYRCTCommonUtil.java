package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Collection;
import java.util.Map;

/**
 * What the device panels' native modules hand to JS: maps and arrays from JSON or Java maps, the
 * data-point schema, results and errors, events.
 */
public final class TYRCTCommonUtil {
    private TYRCTCommonUtil() {
    }

    /** A JS object from a JSON object text or a map; null gives an empty object. */
    @SuppressWarnings("unchecked")
    public static WritableMap parseToWritableMap(Object value) {
        if (value instanceof String) {
            value = TextUtils.isEmpty((String) value) ? null : JSON.parseObject((String) value);
        }
        WritableMap map = Arguments.createMap();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                put(map, e.getKey(), e.getValue());
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static WritableArray toWritableArray(Collection<Object> values) {
        WritableArray array = Arguments.createArray();
        for (Object value : values) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                array.pushMap(parseToWritableMap(value));
            } else if (value instanceof Collection) {
                array.pushArray(toWritableArray((Collection<Object>) value));
            } else {
                array.pushString(String.valueOf(value));
            }
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            map.putMap(key, parseToWritableMap(value));
        } else if (value instanceof Collection) {
            map.putArray(key, toWritableArray((Collection<Object>) value));
        } else {
            map.putString(key, String.valueOf(value));
        }
    }

    /** The data points as the panel's JS reads them: id, code, name, type, mode, property. */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap == null) {
            return array;
        }
        for (SchemaBean schema : schemaMap.values()) {
            array.pushMap(parseToWritableMap(JSON.parseObject(JSON.toJSONString(schema))));
        }
        return array;
    }

    /** Sends an event to the panel's JS, if the panel still runs. */
    public static void sendEvent(ReactContext context, String eventName, WritableMap data) {
        if (context != null && context.hasActiveCatalystInstance()) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        }
    }

    /** A successful answer to JS: {result: value}. */
    public static WritableMap toResult(Object value) {
        WritableMap map = Arguments.createMap();
        put(map, "result", value);
        return map;
    }

    /** An error answer to JS: {error: message}. */
    public static WritableMap toErrorResult(String message) {
        WritableMap map = Arguments.createMap();
        map.putString("error", message);
        return map;
    }

}
