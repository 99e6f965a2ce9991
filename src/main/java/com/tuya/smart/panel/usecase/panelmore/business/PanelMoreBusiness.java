/*
 * Extends BasePanelMoreBusiness with cloud calls for a device's settings panel: third-party
 * control list, device and mesh sub-device details, signal strength info, group icon update, share
 * permission, default icon check and reset, and gateway migration status. Each method builds a
 * ZhApiParams marked as requiring a session and posts its ids. It then hands the request to an
 * inherited Business async helper chosen by the reply shape: a single bean, a list, a raw
 * JSONObject, a map or a plain value. Results arrive only through the listener, and the class
 * holds no state.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.tuya.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;
import java.util.Map;

public class PanelMoreBusiness extends BasePanelMoreBusiness {
    public static final String TAG = "PanelMoreBusiness";

    /**
     * 获取第三方控制列表
     * @param resultListener
     */
    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> resultListener) {
        // Takes no arguments; the reply is parsed as a list of ThirdControlInnerBean.
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.app.third.party.info", "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlInnerBean.class, resultListener);
    }


    /**
     * 获取设备详情
     * @param devId
     * @param resultListener
     */
    public void queryDevInfo(String devId, ResultListener<DevInfoBean> resultListener){

        // Version 4.0 of the device API; the reply is parsed into DevInfoBean, the same bean
        // queryMeshSubDevInfo returns.
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.get","4.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",devId);
        asyncRequest(apiParams, DevInfoBean.class,resultListener);
    }

    /**
     * 获取子设备信息
     * @param devId 子设备id
     * @param resultListener
     */
    public void queryMeshSubDevInfo(String meshId,String devId,ResultListener<DevInfoBean> resultListener){
        // Posts both meshId and devId, and the reply is parsed into the same DevInfoBean as
        // queryDevInfo.
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.sub.get","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId",meshId);
        apiParams.putPostData("devId",devId);
        asyncRequest(apiParams, DevInfoBean.class,resultListener);
    }

    /**
     * 获取设备rssi强度等级
     * @param type 设备类型
     * @param devId
     * @param resultListener
     */
    public void getRssiExtremity(int type, String devId, ResultListener<RssiExtremityBean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.rssi.info.query","1.0");
        apiParams.setSessionRequire(true);
        // The integer type is passed through unchanged, and the reply is parsed into
        // RssiExtremityBean.
        apiParams.putPostData("type",type);
        apiParams.putPostData("devId",devId);
        asyncRequest(apiParams, RssiExtremityBean.class,resultListener);
    }

    /**
     * 设备的群组使用图片进行更新
     * @param groupId
     * @param icon
     * @param resultListener
     */
    public void uploadGroupImg(long groupId, String icon,
                               final ResultListener<String> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.group.icon.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("icon", icon);
        // The reply is delivered as a String, parsed the same way as uploadDevice in the base
        // class.
        asyncRequest( apiParams, String.class, resultListener);
    }

    public void checkDeviceSupportShare(String devId,ResultListener<Integer> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.share.resources.permit", "1.0");
        apiParams.setSessionRequire(true);
        // The device id is sent as bizId with bizType 1, and the reply is parsed as an Integer.
        apiParams.putPostData("bizId", devId);
        apiParams.putPostData("bizType", 1);
        asyncRequest(apiParams,Integer.class,resultListener);
    }

    /**
     * Fetches device info and returns the raw fastjson JSONObject, leaving the caller to pick the
     * fields it needs.
     */
    public void isDefaultIcon(final String devId,ResultListener<JSONObject> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams,JSONObject.class,resultListener);
    }

    /**
     * Resets the device icon and, like isDefaultIcon, hands back the unparsed JSONObject.
     */
    public void resetDefaultIcon(final String devId,ResultListener<JSONObject> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.icon.reset", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams,JSONObject.class,resultListener);
    }

    // 查询网关迁移状态
    public void getMigrationDeviceState(String devId, ResultListener<Map<String,Object>> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.transfer.gw.status", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", devId);
        // The device id is posted as gwId; asyncHashMap with Object.class yields a map whose
        // values stay untyped for the caller to cast.
        asyncHashMap(apiParams,Object.class,resultListener);
    }
}
