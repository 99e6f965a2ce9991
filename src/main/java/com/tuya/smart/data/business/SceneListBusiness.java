/*
 * Sends two session-bound API requests through the Business base class and delivers the results
 * asynchronously to the caller's listener. One fetches a group's collected scenes as a list, and
 * the other fetches scene count limits for a home.
 */
package com.tuya.smart.data.business;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class SceneListBusiness extends Business {
    public static final String API_SCENE_QUERY_COLLECTION = "tuya.m.linkage.recom.query.collection";
    public static final String API_SCENE_NUM_LIMIT = "scene.m.limit.count.list";

    public void getCollectionSceneList(long gid, ResultListener<ArrayList<SceneBean>> listener) {
        // API name and version "1.0" select the endpoint; the group id scopes the query.
        TuyaApiParams apiParams = new ZhApiParams(API_SCENE_QUERY_COLLECTION, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // The response array is parsed into SceneBean objects and handed to the listener as a
        // list.
        this.asyncArrayList(apiParams, SceneBean.class, listener);
    }

    public void getSceneNumLimit(final ResultListener<SceneNumLimitBean> listener, long homeId) {
        long iotHomeId = FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId);
        // A result of 0 means no mapped id, so the given id is kept. For example, 100 mapping to 0
        // sends 100, while 100 mapping to 500 sends 500.
        if (iotHomeId != 0) {
            homeId = iotHomeId;
        }
        final TuyaApiParams apiParams = new ZhApiParams(API_SCENE_NUM_LIMIT, "1.0");
        apiParams.setSessionRequire(true);
        // The resolved id is sent both as the homeId post field and as the request's group id.
        apiParams.putPostData("homeId",homeId);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, SceneNumLimitBean.class, listener);
    }

}
