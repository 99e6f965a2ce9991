package com.tuya.smart.camera.base.utils;

/**
 * The camera pages' configuration (the product's camera settings) as it is loaded for a page.
 */
public final class CameraSettingThemeUtils {
    private CameraSettingThemeUtils() {
    }

    /** Told when a camera's configuration starts loading and when it is there. */
    public interface OnGetCameraUIConfigListener {
        void onStart();

        void onSuccess();
    }
}
