package com.tuya.smart.camera.base.utils;

/**
 * The camera pages' theme: this app has the one light theme.
 */
public class CameraUIThemeUtils {
    public static final int THEME_LIGHT = 1;

    public static int getCurrentThemeId() {
        return THEME_LIGHT;
    }
}
