package com.tuya.iotfusion.sdk.device.presenter;

/**
 * The group instance the home plugin hands out; it works exactly like the device plugin's
 * FusionGroupManager for the same Tuya group id.
 */
public class FusionHomeGroup extends FusionGroupManager {

    public FusionHomeGroup(long groupId) {
        super(groupId);
    }
}
