/*
 * Declares the int result codes and the device and group data-point operations that DpStatusModel
 * implements.
 */
package com.tuya.smart.homepage.model;

import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;

public interface IDpStatusModel {

    int REQUEST_DEVICE_SUCCESS = 0;
    int REQUEST_DEVICE_FAIL_UNKNOWN = REQUEST_DEVICE_SUCCESS - 1;
    int REQUEST_DEVICE_FAIL_ENV = REQUEST_DEVICE_SUCCESS - 2;

    int REQUEST_GROUP_SUCCESS = 0;
    int REQUEST_GROUP_FAIL_UNKNOWN = REQUEST_GROUP_SUCCESS - 1;
    /**
     * Computed from the group UNKNOWN code rather than from SUCCESS, so it equals -2, the same
     * number as REQUEST_DEVICE_FAIL_ENV.
     */
    int REQUEST_GROUP_FAIL_NONE_DEVICES = REQUEST_GROUP_FAIL_UNKNOWN - 1;

    IClientParseBean getDeviceParseBean(String uiId);

    int requestDpOperate(String uiId, String dps);

    int requestDpGroupOperate(String uiId, String dps);

    FusionGroupBean getOriginalData(String uiId);


}
