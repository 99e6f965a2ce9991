/*
 * Keeps strings in memory as a two-level map from key to sub-key to value, both in insertion
 * order. getStrings returns a copy of a group. When setStrings is given a new key, it stores the
 * caller's map itself, so later changes to that map show here, and setString writes into it as
 * well.
 */
package com.tuya.smart.dynamic.resource;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryRepository implements StringRepository {
    public Map<String, Map<String, String>> strings = new LinkedHashMap<>();

    @Override
    public void clearString() {
        strings.clear();
    }

    @Override
    public String getString(String key, String subKey) {
        // A null map is recreated, and the lookup then returns null because the new map is empty.
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return null;
        }
        String string = null;
        if (strings.containsKey(key)) {
            Map<String, String> map = strings.get(key);
            if (map != null && map.containsKey(subKey)) {
                string = map.get(subKey);
            }
        }
        return string;
    }

    @Override
    public Map<String, String> getStrings(String key) {
        if (strings == null) {
            strings = new LinkedHashMap<>();
            return new LinkedHashMap<>();
        }
        if (!strings.containsKey(key)) {
            return new LinkedHashMap<>();
        }
        Map<String, String> ss = strings.get(key);
        // A copy is returned so callers cannot change the stored group through it.
        return new LinkedHashMap<>(ss);
    }

    @Override
    public void setString(String key, String subKey, String string) {
        if (!strings.containsKey(key)) {
            Map<String, String> ss = new LinkedHashMap<>(4);
            ss.put(subKey, string);
            strings.put(key, ss);
        } else {
            Map<String, String> ss = strings.get(key);
            ss.put(subKey, string);
        }
    }

    @Override
    public void setStrings(String key, Map<String, String> strings) {
        if (!this.strings.containsKey(key)) {
            // The caller's map is stored by reference, not copied.
            this.strings.put(key, strings);
        } else {
            // For an existing key, the entries are merged in, overwriting matching sub-keys and
            // keeping the rest.
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                this.strings.get(key).put(entry.getKey(), entry.getValue());
            }
        }
    }
}
