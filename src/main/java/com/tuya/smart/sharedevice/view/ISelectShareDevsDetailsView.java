/*
 * Receives a share relation's devices and the other account's display and remark names.
 */
package com.tuya.smart.sharedevice.view;

import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;

import java.util.List;

public interface ISelectShareDevsDetailsView {
    void updateShareDevsList(List<SharedDevicesInfoBean> list);

    void setSharedUserInfo(String displayName, String remarkName);
}
