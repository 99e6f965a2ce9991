/*
 * Maps interface names to implementation class names and lazily builds one instance of each by
 * reflection, caching it in INSTANCE_MAP. Both init and service run loadPlugin, which tries every
 * mapped class not yet cached and logs any that fail to load or construct. service then reads the
 * cache by the requested class's name, so a missing or failed plugin comes back as null. Both maps
 * are plain HashMaps with no locking.
 */
package com.tuya.iotfusion.api.plugin;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FusionPluginManager {

    public static final String TAG = "FusionPluginManager";

    /**
     * Keys must match Class.getName of the interface passed to service; values are the classes to
     * build. Filled once in the static block.
     */
    public final static Map<String, String> CLASS_NAME_MAP = new HashMap<>();

    public final static Map<String, AbstractFusionComponentService> INSTANCE_MAP;

    static {
        CLASS_NAME_MAP.put("com.tuya.iotfusion.sdk.api.fusion.IFusionGroupUtilsPlugin", "com.tuya.iotfusion.sdk.device.FusionGroupUtilsPlugin");
        CLASS_NAME_MAP.put("com.tuya.iotfusion.sdk.api.fusion.IFusionDeviceUtilsPlugin", "com.tuya.iotfusion.sdk.device.FusionDeviceUtilsPlugin");
        CLASS_NAME_MAP.put("com.tuya.iotfusion.interior.api.IFusionDevicePlugin", "com.tuya.iotfusion.sdk.device.FusionDevicePlugin");
        CLASS_NAME_MAP.put("com.tuya.iotfusion.interior.api.IFusionGroupPlugin", "com.tuya.iotfusion.sdk.device.FusionGroupPlugin");
        CLASS_NAME_MAP.put("com.tuya.iotfusion.interior.api.IFusionUserPlugin", "com.tuya.iotfusion.sdk.user.FusionUserPlugin");
        CLASS_NAME_MAP.put("com.tuya.iotfusion.interior.api.IFusionScenePlugin", "com.tuya.iotfusion.sdk.scene.FusionScenePlugin");
        CLASS_NAME_MAP.put("com.tuya.iotfusion.interior.api.IFusionHomePlugin", "com.tuya.iotfusion.sdk.homelib.FusionHomePlugin");
        INSTANCE_MAP = new HashMap<>(CLASS_NAME_MAP.size());

    }

    /**
     * Only runs loadPlugin; service runs the same load, so calling init first just moves the
     * reflection cost earlier.
     */
    public static void init(Application app) {
        loadPlugin();
    }

    // 按接口名反射创建各插件实现并缓存
    public static void loadPlugin() {
        for (Map.Entry<String, String> entry : CLASS_NAME_MAP.entrySet()) {
            // A class that failed earlier has no entry, so it is tried again on every later call.
            if (INSTANCE_MAP.containsKey(entry.getKey())) {
                continue;
            }
            try {
                Class<?> aClass = Class.forName(entry.getValue());
                // newInstance needs an accessible no-arg constructor; a class that is not an
                // AbstractFusionComponentService fails the cast below and ends up in the generic
                // Exception branch.
                Object object = aClass.newInstance();
                // A key that already has an instance is kept; only missing keys get a new one.
                INSTANCE_MAP.put(entry.getKey(), (AbstractFusionComponentService) object);
            } catch (IllegalAccessException e) {
                Log.d(TAG, "IllegalAccessException:" + entry.getKey());
            } catch (InstantiationException e) {
                Log.d(TAG, "InstantiationException:" + entry.getKey());
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "ClassNotFoundException:" + entry.getKey());
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + entry.getKey());
            }
        }
    }

    public static <T> T service(Class<T> cls) {
        // Every lookup loads any plugin not yet cached; cached instances are kept.
        loadPlugin();
        // Unchecked cast: the caller gets whatever instance was built for that interface name.
        T instance = (T) INSTANCE_MAP.get(cls.getName());
        if (instance != null) {
            return instance;
        }
        return null;
    }

}
