package com.tuya.smart.commonbiz.api.family.patch;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/**
 * A family service that also tells the devices' business properties (OTA state ...) of the current
 * home to its observers.
 */
public abstract class AbsFamilyServiceDeviceBizPropListDecorator extends AbsFamilyService
        implements IDeviceBizPropListPatchObserverMaintainer {
}
