package com.tuya.smart.crashcaught;

/** Told of a caught crash: where its record is (path), the kind/tag, and the stack trace. */
public interface ICrashCallback {
    void onResult(String path, String emergency, String stackTrace);
}
