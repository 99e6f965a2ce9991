// Stand-in for React Native's com.facebook.react.bridge.Arguments (not served): makes the maps and arrays
// native code passes to JS.
package com.facebook.react.bridge;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}
