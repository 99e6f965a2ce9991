/*
 * Gives static access to the framework singletons: each method forwards to
 * LauncherApplicationAgent or MicroServiceManager. The application it returns stays null until
 * SmartInitializer.init or the agent's onCreate has set it.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * Static entry to the framework: the application, its launcher agent and the service registry.
 */
public class MicroContext {

    public static Application getApplication() {
        return LauncherApplicationAgent.getInstance().getApplication();
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static <T> T findServiceByInterface(String name) {
        return MicroServiceManager.getInstance().findServiceByInterface(name);
    }

    /**
     * Resolves the name through findServiceByInterface, so it uses the same cache and the same
     * configured services as that method.
     */
    public static <T> T findServiceByName(String name) {
        return MicroServiceManager.getInstance().findServiceByInterface(name);
    }
}
