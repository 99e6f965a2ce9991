/*
 * Fetches one page of trajectory records for the cared-for member with the given id and parses the
 * reply into SmartPassCareRecordMapBean.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapBean;

public class SmartPassCareRecordMapBusiness extends Business {

    /**
     * pageNo and pageSize are both ints, so swapping them at a call site compiles without any
     * error.
     */
    public void getMemberCareTrajectories(String id, int pageNo, int pageSize, ResultListener<SmartPassCareRecordMapBean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.trajectories", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        apiParams.putPostData("pageSize", pageSize);
        apiParams.putPostData("pageNo", pageNo);
        this.asyncRequest(apiParams, SmartPassCareRecordMapBean.class, resultListener);
    }
}
