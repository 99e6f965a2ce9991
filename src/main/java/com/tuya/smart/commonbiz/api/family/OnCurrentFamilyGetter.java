package com.tuya.smart.commonbiz.api.family;

/**
 * Told the current home once it is known.
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long currentHomeId, String familyName);
}
