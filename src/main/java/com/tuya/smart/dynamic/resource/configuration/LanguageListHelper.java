/*
 * Reports whether the language returned by ResourceUtil.getCurrentLanguage is exactly "zh" or
 * "en", the languages to be ignored; any other string, including a regional form, does not match.
 */
package com.tuya.smart.dynamic.resource.configuration;

import com.tuya.smart.dynamic.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

// 需要忽略的语言
public class LanguageListHelper {
    public static final List<String> WHITE_LIST = new ArrayList<>();
    static {
        WHITE_LIST.add("zh");
        WHITE_LIST.add("en");
    }

    public static final String DEBUG_TOOL_PAGE_STRING_PREFIX = "ty_debug_language";

    public static boolean ignoreCheck() {
        return WHITE_LIST.contains(ResourceUtil.getCurrentLanguage());
    }
}
