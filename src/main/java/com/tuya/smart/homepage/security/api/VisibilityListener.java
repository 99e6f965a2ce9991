package com.tuya.smart.homepage.security.api;

/**
 * Told when the security icon shows or hides.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
