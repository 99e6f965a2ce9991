/*
 * Wraps RestoreDeviceBusiness for device recovery: reading a device's backup info, listing
 * recovery devices, reading and setting a device location, and leaving recovery. Most calls put
 * the current home id, as a decimal string, in front of the caller's arguments. The two location
 * calls send only the caller's own arguments. Results reach the caller only through its listener.
 */
package com.tuya.smart.backup.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.backup.bean.RecoveryDeviceBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.business.RestoreDeviceBusiness;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.ArrayList;

public class RestoreDeviceModel extends BaseModel {
    public RestoreDeviceBusiness restoreDeviceBusiness;

    public RestoreDeviceModel(Context context, SafeHandler handler) {
        super(context, handler);
        restoreDeviceBusiness = new RestoreDeviceBusiness();
    }

    /**
     * Current home id from the family service, or 0 when the service cannot be found.
     */
    public static long getHomeId() {
        AbsFamilyService mBizFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (mBizFamilyService != null) {
            return mBizFamilyService.getIotCurrentHomeId();
        }
        return 0;
    }

    @Override
    public void onDestroy() {

    }

    public void exitRecovery(String id, Business.ResultListener<Boolean> listener) {
        if (null == restoreDeviceBusiness) {
            return;
        }
        restoreDeviceBusiness.exitRecovery(String.valueOf(getHomeId()), id, listener);
    }

    public void getDeviceBackupInfo(String devId, Business.ResultListener<RecoveryDeviceBean> listener) {
        if (null == restoreDeviceBusiness) {
            return;
        }
        // Argument order is home id, then devId; a home 12345 and device "d1" are sent as "12345"
        // and "d1".
        restoreDeviceBusiness.getDeviceBackupInfo(String.valueOf(getHomeId()), devId, listener);
    }

    public void getDeviceLocation(String id, String devId, Business.ResultListener<ArrayList<RecoveryDeviceListBean>> listener) {
        if (null == restoreDeviceBusiness) {
            return;
        }
        // Unlike the other requests, no home id is added here: id and devId are the first
        // arguments the business receives.
        restoreDeviceBusiness.getDeviceLocation(id, devId, listener);
    }

    public void getRecoveryDeviceList(String id, Business.ResultListener<ArrayList<RecoveryDeviceListBean>> listener) {
        if (null == restoreDeviceBusiness) {
            return;
        }
        restoreDeviceBusiness.getRecoveryDeviceList(String.valueOf(getHomeId()), id, listener);
    }

    public void setDeviceLocation(String id, String devId, String location, Business.ResultListener<Boolean> listener) {
        if (null == restoreDeviceBusiness) {
            return;
        }
        // This call also leaves out the home id. The location string is passed through without
        // checks, after id and devId.
        restoreDeviceBusiness.setDeviceLocation(id, devId, location, listener);
    }
}
