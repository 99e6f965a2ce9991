// Stand-in for React Native's com.facebook.react.bridge.Callback (not served): a JS callback native code answers once.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
