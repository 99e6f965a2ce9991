/*
 * Builds a single ordered set of plugin classes the first time instance(app) is called, by reading
 * every .json file under assets/modules and loading each class name in its hybridPlugins array.
 * getHybridPlugins hands out that set. getRctPackageByBizType filters it down to the classes that
 * implement React Native's ReactPackage. Classes are loaded without being initialised, so their
 * static initialisers run only when they are first used.
 */
package com.tuya.smart.xplatform;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The plugin classes the modules declare: "hybridPlugins" of each assets/modules/*.json lists the
 * JS components web pages get. A class that cannot be loaded is skipped.
 */
public class PlatformPluginManager {

    /**
     * Set by the first instance call; later calls return the same object whatever Application they
     * pass.
     */
    private static PlatformPluginManager sInstance;
    /**
     * LinkedHashSet keeps classes in the order they were listed across the files and drops a class
     * that is listed twice.
     */
    private final Set<Class> mHybridPlugins = new LinkedHashSet<>();

    private PlatformPluginManager(Application app) {
        try {
            // list may return null, which is treated as an empty folder.
            String[] files = app.getAssets().list("modules");
            for (String file : files == null ? new String[0] : files) {
                if (!file.endsWith(".json")) {
                    continue;
                }
                // A file whose JSON parses to null, or has no hybridPlugins array, adds nothing. A
                // JSON parse or I/O exception jumps to the outer catch and stops the scan, keeping
                // only the classes already added.
                JSONObject config = JSON.parseObject(read(app.getAssets().open("modules/" + file)));
                JSONArray plugins = config == null ? null : config.getJSONArray("hybridPlugins");
                for (int i = 0; plugins != null && i < plugins.size(); i++) {
                    try {
                        // A ClassNotFoundException skips only this entry; the loop goes on with
                        // the next name.
                        mHybridPlugins.add(Class.forName(plugins.getString(i), false, app.getClassLoader()));
                    } catch (ClassNotFoundException e) {
                        e.getMessage();
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized PlatformPluginManager instance(Application app) {
        if (sInstance == null) {
            sInstance = new PlatformPluginManager(app);
        }
        return sInstance;
    }

    /**
     * Returns the internal set itself, so every caller shares the same object.
     */
    public Set<Class> getHybridPlugins() {
        return mHybridPlugins;
    }

    /**
     * Copies the stream in 4 KB chunks until read returns no more bytes, then decodes it as UTF-8.
     * The stream is closed even if reading throws.
     */
    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The React packages of a business ("panel"): the hybrid plugins that are React packages. */
    public Set<Class> getRctPackageByBizType(String bizType) {
        // bizType is not consulted, and each call builds a new set.
        Set<Class> packages = new LinkedHashSet<>();
        for (Class plugin : mHybridPlugins) {
            if (com.facebook.react.ReactPackage.class.isAssignableFrom(plugin)) {
                packages.add(plugin);
            }
        }
        return packages;
    }
}
