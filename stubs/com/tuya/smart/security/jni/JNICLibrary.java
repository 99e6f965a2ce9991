// Stand-in for the security SDK's native library com.tuya.smart.security.jni.JNICLibrary (a JNI
// signature check, no Java API served). No native check runs here, so it finds nothing: a
// registered callback is never told of a failed check (like Dead.detectRisk finding no risk).
package com.tuya.smart.security.jni;

import com.tuya.smart.security.callback.ICheckCallback;

public final class JNICLibrary {
    private JNICLibrary() {
    }

    public static void addCheckCallback(ICheckCallback callback) {
    }
}
