/*
 * Holds the options used to set up dynamic resources: a persistence flag, a resource service, a
 * strings loader, an interceptor and a debug mode manager. The constructor is private, so
 * instances come only from Builder. build copies each builder field into a new config, so later
 * builder calls do not affect a config already built. getDefault gives persist true and leaves the
 * other options null.
 */
package com.tuya.smart.dynamic.resource;

import com.tuya.android.dynamic_resource_api.AbsTuyaResourceService;

public class DynamicResourceConfig {
    /**
     * persist defaults to true here and in Builder, so it is false only when set so explicitly.
     */
    public boolean persist = true;
    public AbsTuyaResourceService resourceService;
    public DynamicResource.ResourceLoader stringsLoader;
    public DynamicResource.IDynamicInterceptor interceptor;
    public DebugModeManager debugModeManager;

    private DynamicResourceConfig() {
    }

    public static DynamicResourceConfig getDefault() {
        return new DynamicResourceConfig.Builder().persist(true).build();
    }

    public DebugModeManager getDebugModeManager() {
        return debugModeManager;
    }

    public DynamicResource.IDynamicInterceptor getInterceptor() {
        return interceptor;
    }

    public AbsTuyaResourceService getResourceService() {
        return resourceService;
    }

    public DynamicResource.ResourceLoader getStringsLoader() {
        return stringsLoader;
    }

    public boolean isPersist() {
        return persist;
    }

    public static class Builder {
        public boolean persist = true;
        public AbsTuyaResourceService resourceService;
        public DynamicResource.ResourceLoader stringsLoader;
        public DynamicResource.IDynamicInterceptor interceptor;
        public DebugModeManager debugModeManager;

        public Builder persist(boolean persist) {
            this.persist = persist;
            return this;
        }

        /**
         * Despite its name, this method sets resourceService.
         */
        public Builder serviceManager(AbsTuyaResourceService resourceService) {
            this.resourceService = resourceService;
            return this;
        }

        public Builder stringsLoader(DynamicResource.ResourceLoader stringsLoader) {
            this.stringsLoader = stringsLoader;
            return this;
        }

        public Builder interceptor(DynamicResource.IDynamicInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder debugModeManager(DebugModeManager debugModeManager) {
            this.debugModeManager = debugModeManager;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can produce several independent configs.
         */
        public DynamicResourceConfig build() {
            DynamicResourceConfig config = new DynamicResourceConfig();
            config.persist = this.persist;
            config.stringsLoader = this.stringsLoader;
            config.interceptor = this.interceptor;
            config.debugModeManager = this.debugModeManager;
            config.resourceService = this.resourceService;
            return config;
        }
    }
}
