package com.tuya.smart.jsbridge.base;

/** Told when the page's host activity resumes, pauses, stops or is destroyed. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();

    void onHostStop();
}
