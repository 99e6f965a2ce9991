// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule (not served): a JS module Java calls.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
