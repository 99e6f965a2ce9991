/*
 * Waits for a device by its string id. isDataExist looks the device up in the SDK's data cache and
 * stores it in mDesData, and goPanel then opens the panel for that stored device through the given
 * service.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

public class WaitForDevDataManager extends AbsWaitForDataManager<String, DeviceBean> {

    public AbsPanelCallerService mService;

    public WaitForDevDataManager(String id, AbsPanelCallerService service) {
        super(id);
        mService = service;
    }

    @Override
    public void goPanel(Activity activity) {
       mService.goPanel(activity, mDesData);
    }

    @Override
    public boolean isDataExist() {
        mDesData = TuyaHomeSdk.getDataInstance().getDeviceBean(mId);
        return mDesData != null;
    }

}
