// Stand-in for React Native's com.facebook.react.bridge.CatalystInstance (React Native is not served here, see
// README "Device panels"): the bridge of a React context.
package com.facebook.react.bridge;

public interface CatalystInstance {
    NativeModule getNativeModule(String moduleName);
}
