/*
 * Fluent holder of per-panel host settings: build() gives a fresh instance and each setter returns
 * this for chaining. The hosts read the debug flag, UI path and camera flag from it; until set,
 * these stay false, null and false.
 */
package com.tuya.smart.panel.reactnative.nativehost;

public class NativeHostBuilder {
    public boolean mDebug;
    public String mUIPath;
    public boolean mNeedCamera;

    public static NativeHostBuilder build() {
        return new NativeHostBuilder();
    }

    public String getUIPath() {
        return mUIPath;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public NativeHostBuilder setDebug(boolean debug) {
        this.mDebug = debug;
        return this;
    }

    public NativeHostBuilder setUIPath(String UIPath) {
        this.mUIPath = UIPath;
        return this;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    public NativeHostBuilder setNeedCamera(boolean needCamera) {
        this.mNeedCamera = needCamera;
        return this;
    }
}
