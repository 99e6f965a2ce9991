/*
 * Lets observers subscribe to, and leave, the fetched list of device business properties of the
 * current home.
 */
package com.tuya.smart.commonbiz.api.family.patch;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public interface IDeviceBizPropListPatchObserverMaintainer {
    void registerFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer);

    void unregisterFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer);
}
