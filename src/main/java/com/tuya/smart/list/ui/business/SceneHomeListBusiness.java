/*
 * Sends the two back-home scene requests for a space, both needing a session and both answered
 * asynchronously through the caller's listener. The fetch is parsed into SceneBackHomeBean, and
 * the enable toggle is parsed as a boolean.
 */
package com.tuya.smart.list.ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.list.ui.bean.SceneBackHomeBean;

public class SceneHomeListBusiness extends Business {

    public void getSceneBackHome(String spaceId, Business.ResultListener<SceneBackHomeBean> listener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.scene.back.home.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        asyncRequest(apiParams, SceneBackHomeBean.class, listener);
    }

    public void enableSceneBackHome(String spaceId, int enable, Business.ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.scene.back.home.enable", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        // The enable value is posted as given; the model's caller passes 1 to turn on and 2 to
        // turn off.
        apiParams.putPostData("enable", enable);
        asyncRequestBoolean(apiParams, listener);
    }

}
