/*
 * Creates each configured service by reflection on first lookup and caches it by name, so one name
 * yields one shared instance. findServiceByInterface is synchronized, so two threads cannot build
 * two instances for the same name.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the implementation configured for a service type ("services" of assets/modules/*.json)
 * and keeps the one instance it creates.
 */
public class MicroServiceManager {

    private static volatile MicroServiceManager sInstance;
    private final Map<String, Object> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        // Double-checked locking. The volatile field makes the finished manager visible to threads
        // that skip the lock.
        if (sInstance == null) {
            synchronized (MicroServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new MicroServiceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when no implementation is configured or it cannot be created.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        if (name == null) {
            return null;
        }
        Object service = services.get(name);
        if (service == null) {
            String impl = ModuleConfigLoader.getInstance().getServices().get(name);
            if (impl == null) {
                return null;
            }
            try {
                // Needs a public no-argument constructor. A class that fails to load or build is
                // logged and returns null, and since nothing is cached the next call tries again.
                service = AppUtils.getClassLoader().loadClass(impl).newInstance();
                services.put(name, service);
            } catch (Throwable e) {
                LogUtil.e("MicroServiceManager", "create service failed: " + impl, e);
                return null;
            }
        }
        return (T) service;
    }
}
