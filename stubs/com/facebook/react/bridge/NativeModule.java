// Stand-in for React Native's com.facebook.react.bridge.NativeModule (not served): a Java module the JS side calls by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
