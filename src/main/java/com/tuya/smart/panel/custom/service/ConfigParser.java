/*
 * Holds the category list and auth guide URL read from storage; the static initializer loads them
 * when the class loads, and reloadConfig refreshes both.
 */
package com.tuya.smart.panel.custom.service;

import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @function 配置文件解析
 */

public class ConfigParser {

    public static List<String> configCategoryList = new ArrayList<>();
    public static String configCategoryUrl = "";

    static {
        reloadConfig();
    }

    public static boolean containCategory(String category) {
        return configCategoryList.contains(category);
    }

    public static String getAuthCategoryUrl() {
        return configCategoryUrl;
    }

    public static void reloadConfig() {
        String categoryConfigString = StorageHelper.getStringValue(
                "auth_guide_category", "");
        // Splits "a|b" into ["a", "b"]; a value without any "|" leaves the previous list
        // untouched, so a lone category is not loaded.
        if (!TextUtils.isEmpty(categoryConfigString) && categoryConfigString.contains("|")) {
            configCategoryList = Arrays.asList(categoryConfigString.split("\\|"));
        }
        configCategoryUrl = StorageHelper.getStringValue("auth_guide_url", "");
    }
}
