/*
 * Builds two session-bound requests and hands each to the inherited asyncRequestBoolean, so the
 * caller's listener gets a Boolean: one renames a device by id, and one confirms a QR code
 * together with a home id and an intercom id.
 */
package com.tuya.smart.activator.bind.success.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class AiteAuthBusiness extends Business {

    public void rename(String devId, String name, ResultListener<Boolean> result){

        TuyaApiParams params = new ZhApiParams("tuya.m.device.name.update", "1.0");

        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("name", name);

        asyncRequestBoolean(params, result);


    }

    public void sendQrAndTalkId(Long homeId, String qrcode, String intercomId, ResultListener<Boolean> result){
        // Uses version 2.0 of its action, while rename uses 1.0.
        TuyaApiParams params = new ZhApiParams("cop.m.user.oauth.qrcode.confirm", "2.0");

        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        params.putPostData("qrcode", qrcode);
        params.putPostData("intercomId", intercomId);

        asyncRequestBoolean(params, result);
    }

}
