package com.tuya.smart.homepage.energy.management.api;

/**
 * Told when the energy-management icon shows or hides.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
