/*
 * Abstract adapter that gives empty bodies to six home and share callbacks of
 * IFusionHomeDelDetailListener. Subclasses override only the callbacks they need and inherit
 * no-ops for the others.
 */
package com.tuya.smart.family.listener;

import com.tuya.iotfusion.sdk.homelib.bean.IFusionHomeDelDetailListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public abstract class HomeInviteListener implements IFusionHomeDelDetailListener {
    public static final String TAG = "HomeInviteListener";

    @Override
    public void onHomeInfoChanged(long fusionHomeId) {
    }

    @Override
    public void onHomeRemoved(long fusionHomeId) {
    }

    @Override
    public void onHomeAdded(long fusionHomeId) {
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> list) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> list) {

    }

    @Override
    public void onServerConnectSuccess() {

    }
}
