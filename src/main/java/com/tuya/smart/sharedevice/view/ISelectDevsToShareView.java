/*
 * Receives the home whose devices the pick-to-share page lists.
 */
package com.tuya.smart.sharedevice.view;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ISelectDevsToShareView {
    void updateDeviceShareList(HomeBean homeBean);
}
