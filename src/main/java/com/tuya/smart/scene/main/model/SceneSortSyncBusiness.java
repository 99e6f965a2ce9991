package com.tuya.smart.scene.main.model;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.List;

/**
 * Posts the scene order to the scene.m.sort API, version 1.0, with a session required. It sends
 * the home id after mapping it with FusionSdk, plus the scene id list, and delivers a Boolean
 * result to the listener asynchronously.
 */
public class SceneSortSyncBusiness extends Business {
    public static final String API_SYNC_SORT = "scene.m.sort";

    public SceneSortSyncBusiness() {
    }

    public void syncSceneSort(long homeId, List<String> sceneIds, Business.ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_SYNC_SORT, "1.0");
        apiParams.setSessionRequire(true);
// 将排序接口homeId换成IoT家庭id
        apiParams.putPostData("homeId", String.valueOf(FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId)));
        // The id list is posted as given, so its order is the order saved on the server.
        apiParams.putPostData("sceneIds", sceneIds);
        asyncRequestBoolean(apiParams, listener);
    }
}
