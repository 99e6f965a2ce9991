/*
 * Receives the gateway sub-devices the share page shows as check rows.
 */
package com.tuya.smart.sharedevice.view;

import com.tuya.smart.sharedevice.bean.ShareSubDeviceBean;

import java.util.List;

public interface IShareSubDeviceView {
    void updateDevices(List<ShareSubDeviceBean> list);
}
