/*
 * Wraps two session-bound cloud calls, both scoped to the home id passed as gid and answered
 * asynchronously through a listener: one reads a device's sync-control data and the other moves a
 * device between sync groups.
 */
package com.tuya.smart.control.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.control.bean.DeviceSyncControlBean;

public class DevSyncControlBusiness extends Business {
    public static final String DEV_LIST = "tuya.m.linkage.multi.control.list";
    public static final String UPDATE_DEV_CONTROL = "tuya.m.linkage.mc.group.change";

    public void getDeviceList(long gid, String devId, ResultListener<DeviceSyncControlBean> listener) {
        TuyaApiParams apiParams = new ApiParams(DEV_LIST, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequest(apiParams, DeviceSyncControlBean.class, listener);
    }

    /**
     * Moves devId from group fromMcId to group toMcId; the single id is sent under the plural key
     * devIds, and the reply is parsed as a Boolean.
     */
    public void updateDeviceSynceControl(long gid, String devId, long fromMcId, long toMcId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams(UPDATE_DEV_CONTROL, "1.0");
        apiParams.putPostData("devIds", devId);
        apiParams.putPostData("fromMcId", fromMcId);
        apiParams.putPostData("toMcId", toMcId);
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
