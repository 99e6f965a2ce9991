/*
 * Keeps one process-wide list of view-listener callbacks, reached through getInstance; the holder
 * class builds the instance on first access, which JVM class initialization runs once.
 * Registration and removal lock on the list itself.
 */
package com.tuya.android.tracker.core.callback;

import java.util.ArrayList;

public class TrackViewListenerManager {
    public ArrayList<IViewListenerCallback> mViewListenerCallbacks = new ArrayList<>();

    public static TrackViewListenerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final TrackViewListenerManager INSTANCE = new TrackViewListenerManager();
    }

    private TrackViewListenerManager() {
    }

    public ArrayList<IViewListenerCallback> getCallbacks() {
        return mViewListenerCallbacks;
    }

    public void registerViewCallback(IViewListenerCallback callback) {
        synchronized (mViewListenerCallbacks) {
            // ArrayList.add keeps duplicates, so a callback registered twice is stored twice.
            mViewListenerCallbacks.add(callback);
        }
    }


    public void unRegisterViewCallback(IViewListenerCallback callback) {
        synchronized (mViewListenerCallbacks) {
            // remove(Object) drops only the first equal entry and does nothing when the callback
            // is absent.
            mViewListenerCallbacks.remove(callback);
        }
    }
}
