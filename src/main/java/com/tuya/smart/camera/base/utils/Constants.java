package com.tuya.smart.camera.base.utils;

/**
 * Values the camera panels show.
 */
public final class Constants {
    private Constants() {
    }

    /** A battery level as the panel shows it: 0-100. */
    public static int displayElectircValue(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
