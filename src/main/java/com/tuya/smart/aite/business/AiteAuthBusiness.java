/*
 * Posts a scanned QR code with a home id and an intercom id to the qrcode-confirm API at version
 * 2.0. The request requires a logged-in session, and the boolean outcome reaches the listener
 * asynchronously.
 */
package com.tuya.smart.aite.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class AiteAuthBusiness extends Business {
    /**
     * 云对讲 门口机扫描二维码后，发送二维码和对讲id
     */
    public void sendQrAndTalkId(Long homeId, String qrcode, String intercomId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("cop.m.user.oauth.qrcode.confirm", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("qrcode", qrcode);
        apiParams.putPostData("intercomId", intercomId);
        asyncRequestBoolean(apiParams, listener);
    }

}
