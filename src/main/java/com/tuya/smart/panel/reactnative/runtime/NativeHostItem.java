package com.tuya.smart.panel.reactnative.runtime;

import com.facebook.react.ReactNativeHost;

/**
 * A pre-started React host of the split-bundle pool, with the id of its folder.
 */
public class NativeHostItem {
    public final int mId;
    public final ReactNativeHost mNativeHost;
    public volatile boolean mContextInit;

    public NativeHostItem(int id, ReactNativeHost nativeHost) {
        mId = id;
        mNativeHost = nativeHost;
    }

    public int getId() {
        return mId;
    }

    public ReactNativeHost getNativeHost() {
        return mNativeHost;
    }

    public void setContextInit(boolean contextInit) {
        mContextInit = contextInit;
    }
}
