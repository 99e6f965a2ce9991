/*
 * Builds every request the same way. params creates it for an API name and version with a session
 * required. Each method adds its fields as post data, or adds the home id. The inherited Business
 * helpers send it asynchronously. List calls parse an array of beans, boolean calls parse a
 * success flag, and the rest parse one bean or a string. Results come back only through the
 * ResultListener.
 */
package com.tuya.smart.control.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.bean.DeviceDpInfoBean;
import com.tuya.smart.control.bean.GroupMutilExprBean;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.bean.MenuSwitchDetailBean;
import com.tuya.smart.control.bean.PanelLinkageDeviceBean;
import com.tuya.smart.control.bean.PanelMutilGroupLinkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device-to-device link calls of the older link screens (linked devices of a switch, the
 * data-point mapping of a link, multi-control groups of a switch). Every call needs a session.
 */
public class LinkBusiness extends Business {

    /**
     * Used by every call so none can leave out the session flag; each call gets a fresh params
     * object, so requests share no state.
     */
    private static TuyaApiParams params(String api, String version) {
        TuyaApiParams apiParams = new ApiParams(api, version);
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    public void queryLinkedList(String devId, ResultListener<ArrayList<DevLinkBean>> listener) {
        TuyaApiParams apiParams = params("tuya.m.device.link.list", "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DevLinkBean.class, listener);
    }

    public void queryEnableLinkList(String devId, ResultListener<ArrayList<DevLinkBean>> listener) {
        TuyaApiParams apiParams = params("tuya.m.device.link.enable.list", "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DevLinkBean.class, listener);
    }

    public void deleteLink(String devId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = params("tuya.m.device.link.remove", "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Only the beans' device ids are sent, collected in list order into one JSON array string; for
     * example, beans with ids a and b become ["a","b"], and an empty list sends []. A null list
     * throws before any request is made.
     */
    public void saveLink(String devId, List<DevLinkBean> list, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = params("tuya.m.device.link.save", "1.0");
        apiParams.putPostData("devId", devId);
        List<String> devIds = new ArrayList<>();
        for (DevLinkBean bean : list) {
            devIds.add(bean.getDevId());
        }
        apiParams.putPostData("subDevIds", JSON.toJSONString(devIds));
        asyncRequestBoolean(apiParams, listener);
    }

    public void queryLinkInfo(String devId, String subDevId, ResultListener<LinkInfoBean> listener) {
        TuyaApiParams apiParams = params("tuya.m.device.link.info", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("subDevId", subDevId);
        asyncRequest(apiParams, LinkInfoBean.class, listener);
    }

    /**
     * dpIdMap is passed through unchecked, so it must already be the JSON map that LinkInfoBean
     * describes.
     */
    public void saveLinkInfo(String devId, String subDevId, String dpIdMap, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = params("tuya.m.device.link.info.save", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("subDevId", subDevId);
        apiParams.putPostData("dpIdMap", dpIdMap);
        asyncRequestBoolean(apiParams, listener);
    }

    public void getDeviceDpInfo(String devId, ResultListener<ArrayList<DeviceDpInfoBean>> listener) {
        TuyaApiParams apiParams = params("tuya.m.device.dp.info.list", "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DeviceDpInfoBean.class, listener);
    }

    public void getSwitchMultiLinkInfo(String devId, String pageEntr, ResultListener<PanelMutilGroupLinkBean> listener) {
        TuyaApiParams apiParams = params("tuya.m.linkage.multi.control.info", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("pageEntr", pageEntr);
        asyncRequest(apiParams, PanelMutilGroupLinkBean.class, listener);
    }

    public void getSwitchBindevList(String devId, ResultListener<MenuSwitchDetailBean> listener) {
        TuyaApiParams apiParams = params("tuya.m.linkage.multi.control.datapoint", "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, MenuSwitchDetailBean.class, listener);
    }

    /**
     * The per-device calls put a device id in the post data; this one is scoped by home instead,
     * and the id goes in as the gid.
     */
    public void getSwitchMultidevList(long homeId, ResultListener<ArrayList<PanelLinkageDeviceBean>> listener) {
        TuyaApiParams apiParams = params("tuya.m.linkage.multi.control.dev.list", "1.0");
        apiParams.setGid(homeId);
        asyncArrayList(apiParams, PanelLinkageDeviceBean.class, listener);
    }

    /**
     * Enable and disable both send the long relation id under the key id and hand back the
     * server's answer as a raw string.
     */
    public void enableMutilControlSwitch(long relationId, ResultListener<String> listener) {
        TuyaApiParams apiParams = params("tuya.m.linkage.mc.enable", "1.0");
        apiParams.putPostData("id", relationId);
        asyncRequest(apiParams, String.class, listener);
    }

    public void disableMutilControlSwitch(long relationId, ResultListener<String> listener) {
        TuyaApiParams apiParams = params("tuya.m.linkage.mc.disable", "1.0");
        apiParams.putPostData("id", relationId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Sends only the name; the response parses into GroupMutilExprBean (id and devId).
     */
    public void saveMutilControlSwitch(String multiName, ResultListener<GroupMutilExprBean> listener) {
        TuyaApiParams apiParams = params("tuya.m.linkage.mc.save", "1.0");
        apiParams.putPostData("name", multiName);
        asyncRequest(apiParams, GroupMutilExprBean.class, listener);
    }
}
