/*
 * Calls the smart walk endpoints: reading a space's keys and QR code, saving changes to the
 * commonly used keys, and opening a door and then reading the result. Every method builds a
 * session-bound ApiParams with version "1.0" and passes it to asyncRequest. The object keeps no
 * state of its own.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkQRCodeBean;

import java.util.ArrayList;

public class SmartPassBusiness extends Business {

    public void getSmartWalkKeys(String spaceId, ResultListener<SmartKeyListBean> resultListener){
        TuyaApiParams apiParams = new ApiParams("coli.community.m.smart.walk.keys.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncRequest(apiParams, SmartKeyListBean.class, resultListener);
    }

    public void getSmartWalkQRCode(String spaceId, ResultListener<SmartWalkQRCodeBean> resultListener){
        TuyaApiParams apiParams = new ApiParams("coli.community.m.smart.walk.qrcode.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncRequest(apiParams, SmartWalkQRCodeBean.class, resultListener);
    }

    /**
     * The whole changeKeyList goes into one post field, "commonlyUsedKeys", and the reply is
     * parsed as a Boolean.
     */
    public void updateSmartWalkKeysChange(String spaceId,
                                          ArrayList<SmartKeyListBean.SmartKeyBean> changeKeyList,
                                          ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ApiParams("coli.community.m.smart.walk.keys.change", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        apiParams.putPostData("commonlyUsedKeys", changeKeyList);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Unlike the space-based calls above, this one is keyed on homeId as a long. The sn parameter
     * is posted under the name "deviceId".
     */
    public void openSmartWalkDoor(long homeId, String sn, ResultListener<Boolean> openDoorListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.smart.walk.open.door", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("deviceId", sn);
        this.asyncRequest(apiParams, Boolean.class, openDoorListener);
    }

    /**
     * Takes the same homeId and sn as openSmartWalkDoor and reports a Boolean to a listener of the
     * same type, so one listener type serves both calls.
     */
    public void getSmartWalkOpenDoorStatus(long homeId, String sn, ResultListener<Boolean> openDoorListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.smart.walk.open.door.status", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("deviceId", sn);
        this.asyncRequest(apiParams, Boolean.class, openDoorListener);
    }
}
