package com.tuya.smart.commonbiz.api.family.patch;

/**
 * Told when a part of the current home's details (T) has been fetched.
 */
public interface OnFamilyDetailPatchObserver<T> {
    void onGetFamilyDetailPatch(T patch);
}
