/*
 * Reports the name of an uploaded app log file to the backend through one session-bound API call.
 */
package com.tuya.com.personal_setting.business;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class SettingBusiness extends Business {

    /**
     * Sends the file name with clientType 0 and adds uid only when a user is logged in, so without
     * a user the request goes out without uid. The Boolean result reaches the listener
     * asynchronously.
     */
    public void saveStorageAppLog(String path, Business.ResultListener<Boolean> listener){
        TuyaApiParams params = new ZhApiParams("cop.m.hades.storage.app.log", "1.0");
        params.setSessionRequire(true);
        FusionUser user = FusionSdk.getUserInstance().getUser();
        if (user != null) {
            params.putPostData("uid", user.getCopUid());
        }
        params.putPostData("clientType", 0);
        params.putPostData("uploadFileName", path);
        asyncRequest(params, Boolean.class, listener);
    }
}
