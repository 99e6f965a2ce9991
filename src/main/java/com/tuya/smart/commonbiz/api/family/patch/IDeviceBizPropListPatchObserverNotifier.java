/*
 * A single call that hands over a fetched list of device business properties.
 */
package com.tuya.smart.commonbiz.api.family.patch;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public interface IDeviceBizPropListPatchObserverNotifier {
    void notifyFamilyDetailPatchObtained(List<DeviceBizPropBean> obj);
}
