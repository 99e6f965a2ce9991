package com.tuya.smart.jsbridge.jscomponent.databus;

import java.util.HashMap;
import java.util.Map;

/** Values a nested web page hands to its opener, by key. */
public class SimpleDataBus {
    private final Map<String, Object> mData = new HashMap<>();

    public void put(String key, Object value) {
        mData.put(key, value);
    }

    public Object get(String key) {
        return mData.get(key);
    }
}
