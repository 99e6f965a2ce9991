/*
 * Gives an empty default to every callback of OnFamilyChangeObserver and OnFamilyChangeExObserver,
 * and adds two further optional callbacks. An implementer overrides only the ones it needs.
 */
package com.tuya.smart.commonbiz.api.family;

import java.util.List;

import com.tuya.iotfusion.api.home.FusionHomeBean;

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

    /** The homes the user can switch between changed. */
    default void onNotifyAvailableFamiliesChanged(List<FusionHomeBean> homes, FusionHomeBean selected) {
    }

    /**
     * This overload is separate from the no-argument onNotifyNoneFamily. Overriding one does not
     * cover the other.
     */
    default void onNotifyNoneFamily(boolean isNoFamily) {
    }
}
