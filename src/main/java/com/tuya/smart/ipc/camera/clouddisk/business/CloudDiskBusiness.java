/*
 * Builds session-bound API requests for a camera's cloud disk and passes them to the async helpers
 * inherited from Business, which deliver the result to the caller's listener. Each method names an
 * API at version "1.0", marks the request as needing a logged-in session, adds its post fields and
 * sends it. No state is kept between calls, so they can be made in any order.
 */
package com.tuya.smart.ipc.camera.clouddisk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.camera.base.bean.CloudUrlBean;

import java.util.ArrayList;

/**
 * The cloud disk's requests: whether a camera's cloud disk service is open, its capacity, the
 * devices it records and switching one of them, and the web services' domains of the order pages.
 */
public class CloudDiskBusiness extends Business {

    /**
     * Posts devId and type. The listener gets the raw JSON object and must read the served status
     * from it.
     */
    public void queryCloudStorageServiced(String devId, String type, ResultListener<JSONObject> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ipc.cloud.disk.served.status", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("type", type);
        asyncRequest(params, listener);
    }

    /**
     * Sends no post data. asyncArrayList turns the response into a list of CloudUrlBean.
     */
    public void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.app.h5.domain.list", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, CloudUrlBean.class, listener);
    }

    public void getCloudDiskCapacity(String devId, ResultListener<JSONObject> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ipc.cloud.disk.capacity.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, listener);
    }

    public void getCloudDiskProperty(String devId, ResultListener<JSONObject> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ipc.cloud.disk.property.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, listener);
    }

    /**
     * openStatus is sent as a boolean post field, so this one call both opens and closes recording
     * for node nodeId under device devId.
     */
    public void setCloudDiskChildSatus(String devId, String nodeId, boolean openStatus, ResultListener<JSONObject> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ipc.cloud.disk.property.set", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("nodeId", nodeId);
        params.putPostData("openStatus", openStatus);
        asyncRequest(params, listener);
    }
}
