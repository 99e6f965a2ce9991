/*
 * Issues the session-bound version 1.0 device-family request, posting the device id and delivering
 * the response, parsed as GroupBean, to the listener asynchronously.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.GroupBean;

public class DeviceBusiness extends Business {

    public static final String GET_FAMILY_BY_DEVICE = "tuya.m.device.family.get";

    public void getFamilyByDevice(String devId, final ResultListener<GroupBean> l) {
        TuyaApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        // The request is only valid with a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, GroupBean.class, l);
    }
}
