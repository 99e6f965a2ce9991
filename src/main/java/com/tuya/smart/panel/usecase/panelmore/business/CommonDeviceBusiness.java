/*
 * Marks, unmarks and checks a device as often used in a home through three cloud API families: set
 * and cancel in versions 1.0, 2.0 and 3.0, and judgment in 1.0 and 3.0. Every method posts
 * deviceId and the home id and passes the reply to asyncRequestBoolean, so the listener receives a
 * Boolean. The 3.0 calls differ from the older ones by sending the home id as a decimal string and
 * adding an integer type field. The method chosen fixes which version and field types go out, and
 * no state is kept between calls.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class CommonDeviceBusiness extends BasePanelMoreBusiness {
    public static final String TAG = "CommonDeviceBusiness";

    /**
     * familyId is posted as a number under the key homeId.
     */
    public void setCommonDevice(String deviceId, long familyId, ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.set", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("homeId", familyId);
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * Same payload as setCommonDevice; only the API version, 2.0, differs.
     */
    public void setCommonDeviceTwo(String deviceId, long familyId, ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.set", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("homeId", familyId);
        asyncRequestBoolean(apiParams, resultListener);
    }

    public void setCommonDeviceThree(String deviceId,long familyId,int deviceType,ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.set", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        // Version 3.0 takes homeId as a string, so familyId 42 is sent as "42".
        apiParams.putPostData("homeId", String.valueOf(familyId));
        // deviceType is sent under the key type.
        apiParams.putPostData("type",deviceType);
        asyncRequestBoolean(apiParams, resultListener);
    }


    public void cancelCommonDevice(String deviceId, long homeId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.cancel", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("homeId", homeId);
        asyncRequestBoolean(apiParams, resultListener);
    }


    /**
     * Identical to cancelCommonDevice except for API version 2.0.
     */
    public void cancelCommonDeviceTwo(String deviceId, long homeId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.cancel", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("homeId", homeId);
        asyncRequestBoolean(apiParams, resultListener);
    }

    public void cancelCommonDeviceThree(String deviceId, long homeId, int deviceType, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.cancel", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        // homeId is converted to a string here, matching setCommonDeviceThree.
        apiParams.putPostData("homeId", String.valueOf(homeId));
        apiParams.putPostData("type",deviceType);
        asyncRequestBoolean(apiParams, resultListener);
    }


    /**
     * Queries the judgment API, version 1.0, with a numeric homeId, and the reply is delivered as
     * a Boolean.
     */
    public void isCommonDevice(String deviceId, long homeId, ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.judgment", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("homeId", homeId);
        asyncRequestBoolean(apiParams, resultListener);
    }


    /**
     * Version 3.0 judgment call; like the other 3.0 methods, it sends homeId as a string and adds
     * type.
     */
    public void isCommonDeviceThree(String deviceId,long familyId,int deviceType,ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.judgment", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("type",deviceType);
        apiParams.putPostData("homeId", String.valueOf(familyId));
        asyncRequestBoolean(apiParams, resultListener);
    }


}
