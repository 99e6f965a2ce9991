// Stand-in for React Native's com.facebook.react.bridge.JavaScriptExecutorFactory (React Native is not served here, see README "Device panels"):
// the JS engine a React instance runs on; none here.
package com.facebook.react.bridge;

public interface JavaScriptExecutorFactory {
}
