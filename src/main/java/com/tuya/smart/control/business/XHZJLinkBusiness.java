/*
 * Issues the multi-control cloud requests for one switch device: listing its links and the devices
 * it can join, saving groups, reading data points, removing a link, and enabling or disabling a
 * switch. Calls that need a home resolve it through getHomeId, which maps the app's current home
 * to the id the fusion SDK uses. Each method builds its parameters and hands them to the inherited
 * async helpers, which answer the listener with either a list or a single value.
 */
package com.tuya.smart.control.business;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.control.bean.SupDeviceListBean;
import com.tuya.smart.control.bean.XHZJDevLinkBean;
import com.tuya.smart.control.bean.XHZJDevSwitchSaveBean;
import com.tuya.smart.control.bean.XHZJLinkInfoBean;

import java.util.ArrayList;

public class XHZJLinkBusiness extends Business {

    /**
     * The response reaches the listener as a list of XHZJDevLinkBean, one per existing link of
     * devId.
     */
    public void queryList(String devId, ResultListener<ArrayList<XHZJDevLinkBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("multi.m.control.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, XHZJDevLinkBean.class, listener);
    }

    public void queryDeviceList(long switchId, ResultListener<ArrayList<SupDeviceListBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("multi.m.control.device.list", "1.0");
        apiParams.setSessionRequire(true);
        // homeId is sent as a string, while id is sent as the numeric switch id.
        apiParams.putPostData("homeId", String.valueOf(getHomeId()));
        apiParams.putPostData("id", switchId);
        asyncArrayList(apiParams, SupDeviceListBean.class, listener);
    }

    public void saveLink(XHZJDevSwitchSaveBean multiSaveBean, ResultListener<String> listener) {
        TuyaApiParams apiParams = new ApiParams("multi.m.control.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(getHomeId()));
        // The whole save bean goes in as the single mcGroups value, alongside the resolved home
        // id.
        apiParams.putPostData("mcGroups", multiSaveBean);
        asyncRequest(apiParams, String.class, listener);

    }

    public void queryLinkInfo(String switchDevId, ResultListener<ArrayList<XHZJLinkInfoBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("multi.m.control.datapoint", "1.0");
        apiParams.putPostData("devId", switchDevId);
        asyncArrayList(apiParams, XHZJLinkInfoBean.class, listener);
    }

    public void deleteLink(long mcId, String devId, ResultListener<String> listener) {
        TuyaApiParams apiParams = new ApiParams("multi.m.control.remove", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", mcId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Looks up the family service on every call. When none is registered, the current home id
     * falls back to 0, and that 0 is still passed to the fusion home manager for mapping.
     */
    private long getHomeId() {
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long tuyaHomeId = service != null ? service.getCurrentHomeId() : 0;
        return FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(tuyaHomeId);
    }

    public void enableMutilControlSwitch(long switchId, ResultListener<String> listener) {
        TuyaApiParams apiParams = new ApiParams("multi.m.control.enable", "1.0");
        apiParams.putPostData("id", switchId);
        asyncRequest(apiParams, String.class, listener);
    }

    public void disableMutilControlSwitch(long switchId, ResultListener<String> listener) {
        TuyaApiParams apiParams = new ApiParams("multi.m.control.disable", "1.0");
        apiParams.putPostData("id", switchId);
        asyncRequest(apiParams, String.class, listener);
    }
}
