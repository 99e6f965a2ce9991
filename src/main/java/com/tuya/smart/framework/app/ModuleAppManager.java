/*
 * Resolves module targets and named events to configured entries and creates the module app
 * classes they point to on demand. One shared instance flattens the loader's module config into a
 * name-to-class map and keeps the loader's event map. Target lookups go through that map to
 * getModuleAppByClass, which creates instances by reflection and caches them.
 */
package com.tuya.smart.framework.app;

import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleAppManager {
    public static final String TAG = "ModuleAppManager";
    /**
     * Holds at most 20 instances keyed by class name; an evicted app is simply created again on
     * its next lookup.
     */
    public LruCache<String, ModuleApp> moduleApps = new LruCache<>(20);
    public Map<String, List<EventModule>> eventMap;
    public Map<String, String> moduleMap = new HashMap<>();

    public volatile static ModuleAppManager sAppManager;

    public ModuleAppManager() {
        Map<String, List<String>> moduleMapList = ModuleConfigLoader.getInstance().getModuleApps();
        if (moduleMapList != null) {
            for (Map.Entry<String, List<String>> entry : moduleMapList.entrySet()) {
                List<String> module = entry.getValue();
                String packageName = entry.getKey();
                if (module != null) {
                    for (String name : module) {
                        // If a name is listed under two keys, the key visited last in the loader
                        // map's iteration order wins.
                        moduleMap.put(name, packageName);
                    }
                }
            }
        }
        eventMap = ModuleConfigLoader.getInstance().getEventMap();
    }

    public static ModuleAppManager getInstance() {
        if (sAppManager == null) {
            synchronized (ModuleAppManager.class) {
                if (sAppManager == null) {
                    sAppManager = new ModuleAppManager();
                }
            }
        }
        return sAppManager;
    }

    public List<EventModule> getEventApps(String event) {
        if (event == null || eventMap == null) return null;

        return eventMap.get(event);
    }

    public ModuleApp getModuleAppByClass(String appClass) {
        ModuleApp ret = moduleApps.get(appClass);
        if (ret != null) {
            return ret;
        }

        try {
            Class<ModuleApp> clazz = (Class<ModuleApp>) AppUtils.getClassLoader().loadClass(appClass);
            // A class that is not a ModuleApp fails the cast here and, like a missing class or
            // constructor failure, is only logged; nothing is cached and null is returned, so the
            // load is tried again on the next call.
            ret = clazz.newInstance();
            moduleApps.put(appClass, ret);
        } catch (Exception e) {
            LogUtil.w(TAG, "get module failed: " + appClass, e);
        }

        return ret;
    }

    public ModuleApp getModuleAppByTarget(String target) {
        if (moduleMap != null) {
            String app = moduleMap.get(target);
            // Covers both an unknown target and a target mapped to an empty string.
            if (TextUtils.isEmpty(app)) {
                LogUtil.w(TAG, "module not existed: " + target);
                return null;
            }
            return getModuleAppByClass(app);
        } else {
            return null;
        }
    }

    public String getModuleClassByTarget(String target) {
        return moduleMap != null ? moduleMap.get(target) : null;
    }
}
