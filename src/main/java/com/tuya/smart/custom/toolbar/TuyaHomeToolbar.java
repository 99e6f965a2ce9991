package com.tuya.smart.custom.toolbar;

/**
 * The home pages' toolbar settings: the configuration the app gave it (none unless set).
 */
public class TuyaHomeToolbar {
    private static final TuyaHomeToolbar DEFAULT = new TuyaHomeToolbar();

    public TuyaHomeToolbarConfig config;

    /** Told when a toolbar menu item is picked. */
    public interface OnMenuClickCallback {
    }

    public static TuyaHomeToolbar getDefault() {
        return DEFAULT;
    }

    public TuyaHomeToolbarConfig getConfig() {
        return config;
    }
}
