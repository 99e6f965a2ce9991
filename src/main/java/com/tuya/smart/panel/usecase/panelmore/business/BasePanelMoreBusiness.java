/*
 * Builds requests for device offline-warning settings, product offline support and device name or
 * icon updates. Each request is a ZhApiParams that names a cloud API and version. It is handed to
 * an inherited Business async method along with the expected result type and the caller's
 * listener. The methods share no state and return nothing, so each result reaches the caller only
 * through its listener. PanelMoreBusiness and CommonDeviceBusiness extend this class and reuse
 * these calls.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.tuya.smart.panel.usecase.panelmore.bean.OffLineWarnText;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class BasePanelMoreBusiness extends Business {

    public static final String TAG = "PanelMoreBusiness";

    /**
     * 设备离线修改通知状态
     * @param devId
     * @param enable
     * @param resultListener
     */
    public void uploadOffLineWarnStatus(String devId,boolean enable,ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.linkage.quick.function.switch","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",devId);
        // Sends the same functionType value, 2, that getOffLineWarnStatus queries, plus a fixed
        // dpId of 0; the server reply is parsed as a Boolean.
        apiParams.putPostData("functionType",2);
        apiParams.putPostData("dpId",0);
        apiParams.putPostData("enable",enable);
        asyncRequest(apiParams,Boolean.class,resultListener);
    }

    /**
     * 获取设备离线通知说明语
     * @param resultListener
     */
    public void getOffLineWarnText(ResultListener<OffLineWarnText> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.client.conf.get","1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, OffLineWarnText.class,resultListener);
    }


    /*
     * 获取设备的通知状态
     */
    public void getOffLineWarnStatus(String devId,ResultListener<ArrayList<OffLineStatusBean>> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.linkage.quick.function.list","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("functionType",2);
        // asyncArrayList parses the reply as a list of OffLineStatusBean rather than as a single
        // object.
        asyncArrayList(apiParams, OffLineStatusBean.class,resultListener);
    }

    /**
     * Looks up the product's dynamic configuration by posting the product id as entityId with
     * entityType 1, and parses the reply into IsSupportOffLineBean.
     */
    public void getIsSupportOffLine(String productId, ResultListener<IsSupportOffLineBean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.linkage.dynamic.configuration","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("entityId",productId);
        apiParams.putPostData("entityType",1);
        asyncRequest(apiParams, IsSupportOffLineBean.class,resultListener);
    }

    public void uploadDevice(final String devId, final String name, final String icon,
                             final ResultListener<String> resultListener){
        TuyaApiParams apiParams = new ZhApiParams(
                "tuya.m.device.update", "1.1");
        apiParams.setSessionRequire(true);
        // devId is always sent, but name and icon are added only when TextUtils.isEmpty is false,
        // so null or empty values are left out of the request; for example, name "Lamp" with icon
        // null posts only devId and name.
        apiParams.putPostData("devId", devId);
        if(!TextUtils.isEmpty(name)) {
            apiParams.putPostData("name", name);
        }
        if(!TextUtils.isEmpty(icon)) {
            apiParams.putPostData("icon", icon);
        }
        asyncRequest( apiParams, String.class, resultListener);
    }
}
