/*
 * Reads a tab module description from a JSON asset with fastjson, caches each successfully read
 * module by file name in a concurrent map and returns it. Any failure is logged and yields null.
 * The two-argument form uses role 0.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {

    public static final String TAG = "AppShellConfigLoader";
    public static Map<String, TabModule> tabInfoMap = new ConcurrentHashMap<>();

    public static TabModule getTabModuleInfo(Context context, String fileName) {
        return getTabModuleInfo(context, fileName, 0);
    }

    public static TabModule getTabModuleInfo(Context context, String fileName, long role) {
        JSONReader reader = null;
        TabModule tabModule = null;

        try {
            InputStream inputStream = context.getAssets().open(fileName);
            reader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            tabModule = reader.readObject(TabModule.class);
            // Role -2 drops the third tab, so a five-tab list comes back with four.
            if (role == -2 && tabModule.tabList != null && tabModule.tabList.size() > 2) {
                tabModule.tabList.remove(2);
            }
            // only modules with a tab list are cached and returned
            if (tabModule != null && tabModule.tabList != null) {
                // The cache is written on each successful call and is never read in this class, so
                // every call reads the asset again.
                tabInfoMap.put(fileName, tabModule);
                return tabModule;
            }
        } catch (Exception e) {
            LogUtil.e("AppShellConfigLoader", "getTabList error: " + e);
        } finally {
            // The reader is closed on every path, and errors from closing it are ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }

        }

        return null;
    }
}
