// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (not served): the
// JS event emitter that native code sends events to.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
