/*
 * Wraps the cloud care calls for a space: applying for cloud monitoring, reading the application
 * status, fetching and leaving a camera's monitor session, and listing the cameras. Each method
 * builds a session-bound ApiParams with an API name and version "1.0", and adds the ids as post
 * fields. It then hands the request to the inherited async call along with the class the reply is
 * parsed into. Nothing is stored between calls, and results reach the caller only through the
 * listener.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.CloudCareCameraBean;
import com.tuya.smart.xhzj_home_ui.bean.CloudCareMonitorBean;

import java.util.ArrayList;

public class CloudCareBusiness extends Business {

    public void applyCloudCareMonitor(String spaceId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.cloud.care.apply", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * The status arrives as an Integer, and this class gives no meaning to its values.
     */
    public void getCloudMonitorApplyStatus(String spaceId, ResultListener<Integer> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.cloud.care.apply.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncRequest(apiParams, Integer.class, resultListener);
    }

    public void getCloudMonitorUrl(String spaceId, String devId, ResultListener<CloudCareMonitorBean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.cloud.care.monitor.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        apiParams.putPostData("devId", devId);
        this.asyncRequest(apiParams, CloudCareMonitorBean.class, resultListener);
    }

    public void exitCloudMonitor(String spaceId, String devId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.cloud.care.monitor.exit", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        apiParams.putPostData("devId", devId);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * This method uses asyncArrayList instead of asyncRequest. The listener therefore receives a
     * list of CloudCareCameraBean elements rather than one object.
     */
    public void getCloudMonitorList(String spaceId, ResultListener<ArrayList<CloudCareCameraBean>> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.cloud.monitor.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncArrayList(apiParams, CloudCareCameraBean.class, resultListener);
    }
}
