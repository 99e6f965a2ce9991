/*
 * In-memory debug string store: a map from resource ID to an insertion-ordered map of string keys
 * to values.
 */
package com.tuya.smart.dynamic.string.debug;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugMemoryRepository implements IDebugStringRepository {
    public Map<String, Map<String, String>> strings = new LinkedHashMap<>();

    /**
     * Creates the inner map on the first write for a resource; otherwise adds or replaces the key.
     */
    @Override
    public void setString(String resID, String key, String value) {
        if (!strings.containsKey(resID)) {
            Map<String, String> keyValues = new LinkedHashMap<>(4);
            keyValues.put(key, value);
            strings.put(resID, keyValues);
        } else {
            strings.get(resID).put(key, value);
        }
    }

    /**
     * Returns a copy, so callers can change the result without affecting the store; an unknown ID
     * gives an empty map.
     */
    @Override
    public Map<String, String> getStrings(String resID) {
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return new LinkedHashMap<>();
        }
        if (!strings.containsKey(resID)) {
            return new LinkedHashMap<>();
        }
        return new LinkedHashMap<>(strings.get(resID));
    }

    @Override
    public void setStrings(String resID, Map<String, String> keyValues) {
        // A new resource keeps the given map object itself; for an existing one, each entry is
        // merged in, overwriting equal keys.
        if (!strings.containsKey(resID)) {
            strings.put(resID, keyValues);
        } else {
            for (Map.Entry<String, String> entry : keyValues.entrySet()) {
                strings.get(resID).put(entry.getKey(), entry.getValue());
            }
        }
    }
    @Override
    public Map<String, Map<String, String>> getStringResources() {
        return strings;
    }

    @Override
    public String getString(String resId, String key) {
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return null;
        }
        // Null both when the resource is missing and when the key is missing.
        if (!strings.containsKey(resId) || !strings.get(resId).containsKey(key)){
            return null;
        }
        return strings.get(resId).get(key);
    }

    @Override
    public void clearString() {
        strings.clear();
    }
}
