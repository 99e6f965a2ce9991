/*
 * Requests the health users of a home through ZhApiParams and delivers them as a list of
 * HealthUser elements. HealthManagerJsModel.getUserList uses it.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.HealthUser;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class HealthManagerBusiness extends Business {
    /**
     * homeId travels as text, so callers holding a numeric id must turn it into a string first.
     */
    public void getUserList(String homeId, ResultListener<ArrayList<HealthUser>> listener) {
        TuyaApiParams apiParams = new ZhApiParams("health.m.get.user", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncArrayList(apiParams, HealthUser.class, listener);
    }
}
