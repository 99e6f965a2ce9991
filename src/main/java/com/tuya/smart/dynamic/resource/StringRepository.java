package com.tuya.smart.dynamic.resource;

import java.util.Map;

/** Downloaded strings: for each key (a language), its string names and values. */
public interface StringRepository {
    void clearString();

    String getString(String key, String subKey);

    Map<String, String> getStrings(String key);

    void setString(String key, String subKey, String string);

    void setStrings(String key, Map<String, String> strings);
}
