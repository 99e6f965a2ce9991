/*
 * Holds one environment choice, set once in the constructor and only read afterwards.
 */
package com.syteno.stencil.app;

/**
 * Which cloud environment the app talks to.
 */
public class ApiConfig {

    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }

    private final EnvConfig envConfig;

    public ApiConfig(EnvConfig envConfig) {
        // Null maps to ONLINE, so getEnvConfig never returns null.
        this.envConfig = envConfig == null ? EnvConfig.ONLINE : envConfig;
    }

    public EnvConfig getEnvConfig() {
        return envConfig;
    }
}
