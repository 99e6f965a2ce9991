package com.tuya.smart.commonbiz.api.family;

/**
 * Also told when the user has no home left, the current home is renamed or removed.
 */
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    void onNotifyNoneFamily();

    void onCurrentFamilyNameChanged(String familyName);

    void onCurrentFamilyRemoved(long familyId, String familyName, boolean isCurrent);
}
