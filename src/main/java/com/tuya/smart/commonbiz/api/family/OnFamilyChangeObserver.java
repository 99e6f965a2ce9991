package com.tuya.smart.commonbiz.api.family;

/**
 * Told when the current home changes.
 */
public interface OnFamilyChangeObserver {
    void onFamilyShift(long homeId, String name);
}
