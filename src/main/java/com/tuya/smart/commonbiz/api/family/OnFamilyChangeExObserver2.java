package com.tuya.smart.commonbiz.api.family;

/**
 * OnFamilyChangeExObserver whose callbacks do nothing unless overridden.
 */
public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {
    @Override
    default void onFamilyShift(long homeId, String name) {
    }

    @Override
    default void onNotifyNoneFamily() {
    }

    @Override
    default void onCurrentFamilyNameChanged(String familyName) {
    }

    @Override
    default void onCurrentFamilyRemoved(long familyId, String familyName, boolean isCurrent) {
    }
}
