// Stand-in for React Native's com.facebook.react.bridge.NativeModuleCallExceptionHandler (React Native is not served here, see README "Device panels"):
// told of an exception a native module throws.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
