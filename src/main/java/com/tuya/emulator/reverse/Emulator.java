/*
 * Decides from the device's build properties alone whether the app runs in an emulator.
 */
package com.tuya.emulator.reverse;

import android.os.Build;

/**
 * Tells from the build properties whether the app runs in an emulator.
 */
public class Emulator {

    public static boolean isEmulator() {
        // The tests are joined with ||, so the first match returns true and a device matching none
        // returns false; the brand and device test counts only when both start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT);
    }
}
