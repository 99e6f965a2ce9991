/*
 * Holds a process-wide flag that starts false and turns true once setupMemory is called;
 * getInstance creates the shared instance lazily without locking.
 */
package com.tuya.smart.panel.reactnative.utils;

public class ConstructLocalInfoHelper {
    public static ConstructLocalInfoHelper sInstance;
    public boolean mMemoryValidated;

    public static ConstructLocalInfoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ConstructLocalInfoHelper();
        }
        return sInstance;
    }

    public boolean isMemoryValidated() {
        return mMemoryValidated;
    }

    public void setupMemory() {
        mMemoryValidated = true;
    }
}
