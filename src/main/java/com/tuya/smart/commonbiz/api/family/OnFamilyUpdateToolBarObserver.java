package com.tuya.smart.commonbiz.api.family;

/**
 * Told when the home toolbar shows or hides the home name.
 */
public interface OnFamilyUpdateToolBarObserver {
    void onToolbarUpdate(boolean show);
}
