package com.tuya.smart.dynamic.string.debug;

import java.util.Map;

/** The strings of a debug language package: for each language, its string names and values. */
public interface IDebugStringRepository {
    void setString(String resID, String key, String value);

    Map<String, String> getStrings(String resID);

    void setStrings(String resID, Map<String, String> keyValues);

    Map<String, Map<String, String>> getStringResources();

    String getString(String resId, String key);

    void clearString();
}
