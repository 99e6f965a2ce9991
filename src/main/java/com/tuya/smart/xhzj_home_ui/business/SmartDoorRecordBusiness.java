/*
 * Fetches one page of smart walk records for a space and parses the reply into
 * SmartWalkRecordBean.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordBean;

public class SmartDoorRecordBusiness extends Business {

    /**
     * pageNo and pageSize are posted unchanged as ints. Which page number counts as the first is
     * left to the server.
     */
    public void getSmartWalkRecord(int pageNo, int pageSize, String spaceId, ResultListener<SmartWalkRecordBean> resultListener){
        TuyaApiParams apiParams = new ApiParams("coli.community.m.smart.walk.records.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("pageNo", pageNo);
        apiParams.putPostData("pageSize", pageSize);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncRequest(apiParams, SmartWalkRecordBean.class, resultListener);
    }
}
