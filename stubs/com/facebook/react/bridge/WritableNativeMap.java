// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (not served; the real one lives in
// native memory): a JS object kept in a Java map, in insertion order.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    @Override public boolean hasKey(String name) { return mValues.containsKey(name); }
    @Override public boolean isNull(String name) { return mValues.get(name) == null; }
    @Override public boolean getBoolean(String name) { return (Boolean) mValues.get(name); }
    @Override public double getDouble(String name) { return ((Number) mValues.get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) mValues.get(name)).intValue(); }
    /**
     * In this stub a missing key gives null here, and a NullPointerException from the number and
     * boolean getters. React Native throws NoSuchKeyException instead.
     */
    @Override public String getString(String name) { return (String) mValues.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) mValues.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) mValues.get(name); }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            Object value = e.getValue();
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            map.put(e.getKey(), value);
        }
        return map;
    }

    @Override public void putNull(String key) { mValues.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { mValues.put(key, value); }
    @Override public void putDouble(String key, double value) { mValues.put(key, value); }
    /**
     * The int stays an Integer in toHashMap, where React Native gives a Double.
     */
    @Override public void putInt(String key, int value) { mValues.put(key, value); }
    @Override public void putString(String key, String value) { mValues.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { mValues.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { mValues.put(key, value); }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
