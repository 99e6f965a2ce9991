/*
 * Holds a fixed set of string key entry names and answers whether a given name is one of them, by
 * exact, case-sensitive match against the four names added in the static block.
 */
package com.tuya.smart.dynamic.resource.configuration;

import java.util.ArrayList;
import java.util.List;

public class ConfigCenterHelper {
    public static final List<String> STRING_KEY_WHITE_LIST = new ArrayList<>();

    static {
        STRING_KEY_WHITE_LIST.add("languageBucket");
        STRING_KEY_WHITE_LIST.add("tangram_namespace");
        STRING_KEY_WHITE_LIST.add("config_inputEventCompatProcessorOverrideClassName");
        STRING_KEY_WHITE_LIST.add("config_icon_mask");
    }

    public static boolean ignoreKeyEntryName(String keyEntryName) {
        return STRING_KEY_WHITE_LIST.contains(keyEntryName);
    }

    public static void getTangramConfig() {
    }
}
