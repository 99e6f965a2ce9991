/*
 * Asks the "scene.m.group.alloc" API, version 1.0, to allocate scene IDs for the given gateway
 * IDs, and hands the response to the listener as a list of SceneIdBean.
 */
package com.tuya.iotfusion.sdk.scene.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;

import java.util.ArrayList;
import java.util.List;

public class SceneBusiness extends Business {
    public void allocSceneId(List<String> gwIdList, ResultListener<ArrayList<SceneIdBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("scene.m.group.alloc", "1.0");
        apiParams.putPostData("gwIds",gwIdList);
        // The call returns at once, so results reach the caller only through the listener.
        asyncArrayList(apiParams, SceneIdBean.class, listener);
    }
}
