/*
 * Loads the app's module wiring from JSON assets into four maps on first use and serves them to
 * the framework. getInstance builds the single loader, and load lists assets/modules, sorts the
 * names and parses each .json file. merge then adds each file's sections: list sections are
 * appended per key, and services are overwritten per key. getEventMap later turns the event class
 * names into EventModule instances once.
 */
package com.tuya.smart.framework.config;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads every assets/modules/*.json once and merges them:
 * <pre>
 * { "moduleApps": { "com.x.SomeApp": ["route_a"] },
 *   "services":   { "com.x.AbsSomeService": "com.x.SomeServiceImpl" },
 *   "pipeline":   { "PIPE_LINE_APPLICATION_SYNC": ["com.x.SomeTask"] },
 *   "events":     { "global_user_event": ["com.x.SomeEventModule"] } }
 * </pre>
 */
public class ModuleConfigLoader {

    public static final String TAG = "ModuleConfigLoader";
    public static final String DIR = "modules";

    /**
     * Volatile, so the double-checked read in getInstance sees a fully loaded loader.
     */
    private static volatile ModuleConfigLoader sInstance;

    private final Map<String, List<String>> moduleApps = new HashMap<>();
    private final Map<String, String> services = new HashMap<>();
    private final Map<String, List<String>> pipeLineMap = new HashMap<>();
    private final Map<String, List<String>> eventClassMap = new HashMap<>();
    /**
     * Null until the first getEventMap call builds it.
     */
    private Map<String, List<EventModule>> eventMap;

    public static ModuleConfigLoader getInstance() {
        if (sInstance == null) {
            synchronized (ModuleConfigLoader.class) {
                if (sInstance == null) {
                    Application application = MicroContext.getApplication();
                    ModuleConfigLoader loader = new ModuleConfigLoader();
                    loader.load(application);
                    // Each call made while there is no application gets its own empty loader, and
                    // none is cached.
                    if (application == null) {
                        // Nothing to read yet: answer empty now, read the assets once there is an app.
                        return loader;
                    }
                    sInstance = loader;
                }
            }
        }
        return sInstance;
    }

    private void load(Application application) {
        if (application == null) {
            return;
        }
        try {
            String[] files = application.getAssets().list(DIR);
            if (files == null) {
                return;
            }
            // Sorting fixes the merge order. Lists from a.json come before those of b.json for the
            // same key, and for a service named in both files, b.json's class wins.
            Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(".json")) {
                    merge(JSON.parseObject(read(application.getAssets().open(DIR + "/" + file))));
                }
            }
        } catch (Exception e) {
            // One try covers the whole loop, so a failing file stops the files after it, while
            // those merged before it stay.
            LogUtil.e(TAG, "load module config failed", e);
        }
    }

    private void merge(JSONObject config) {
        if (config == null) {
            // A file whose text parses to null adds nothing.
            return;
        }
        mergeLists(config.getJSONObject("moduleApps"), moduleApps);
        mergeLists(config.getJSONObject("pipeline"), pipeLineMap);
        mergeLists(config.getJSONObject("events"), eventClassMap);
        JSONObject serviceConfig = config.getJSONObject("services");
        if (serviceConfig != null) {
            for (String key : serviceConfig.keySet()) {
                services.put(key, serviceConfig.getString(key));
            }
        }
    }

    private static void mergeLists(JSONObject source, Map<String, List<String>> target) {
        if (source == null) {
            return;
        }
        for (String key : source.keySet()) {
            JSONArray array = source.getJSONArray(key);
            // A key whose value is null is skipped and creates no entry.
            if (array == null) {
                continue;
            }
            List<String> list = target.get(key);
            if (list == null) {
                list = new ArrayList<>();
                target.put(key, list);
            }
            // Names are appended, not replaced, so a key listed in several files collects all
            // their names, duplicates included.
            list.addAll(array.toJavaList(String.class));
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until read returns no more bytes. The text is decoded as
            // UTF-8, and the stream is closed even on failure.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Module app class -> the route names it opens. */
    public Map<String, List<String>> getModuleApps() {
        // The loader's own map is returned, so a caller's change is seen by all later callers; the
        // same holds for the other two getters.
        return moduleApps;
    }

    /** Service type name -> implementation class name. */
    public Map<String, String> getServices() {
        return services;
    }

    /** Pipeline name -> task class names, in order. */
    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }

    /** Event name -> its event modules; a class that cannot be created is left out. */
    public synchronized Map<String, List<EventModule>> getEventMap() {
        // Built on the first call under the lock, so each class is created once and later calls
        // get the same instances.
        if (eventMap == null) {
            eventMap = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : eventClassMap.entrySet()) {
                List<EventModule> modules = new ArrayList<>();
                for (String clazz : entry.getValue()) {
                    try {
                        // Loaded through AppUtils' class loader and created with its no-argument
                        // constructor. A class that does not implement EventModule fails the cast
                        // and is logged below.
                        modules.add((EventModule) AppUtils.getClassLoader().loadClass(clazz).newInstance());
                    } catch (Throwable e) {
                        LogUtil.e(TAG, "create event module failed: " + clazz, e);
                    }
                }
                // An event whose classes all failed still gets an entry, with an empty list.
                eventMap.put(entry.getKey(), modules);
            }
        }
        return eventMap;
    }
}
