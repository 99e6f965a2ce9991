/*
 * Group counterpart of the device waiter. isDataExist fetches the group by its numeric id from the
 * SDK cache into mDesData, and goPanel hands that group plus the admin flag to the service.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.GroupBean;

public class WaitForGroupDataManager extends AbsWaitForDataManager<Long, GroupBean> {

    public AbsPanelCallerService mService;
    public boolean mIsAdmin;

    public WaitForGroupDataManager(long id, AbsPanelCallerService service, boolean isAdmin) {
        super(id);
        mService = service;
        mIsAdmin = isAdmin;
    }

    @Override
    public void goPanel(Activity activity) {
       // mIsAdmin is fixed at construction and passed on unchanged with the stored group.
       mService.goPanel(activity, mDesData, mIsAdmin);
    }

    @Override
    public boolean isDataExist() {
        mDesData = TuyaHomeSdk.getDataInstance().getGroupBean(mId);
        return mDesData != null;
    }

}
