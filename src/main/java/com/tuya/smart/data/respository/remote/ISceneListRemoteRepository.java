/*
 * Contract for the scene requests sent to the cloud for one home. Results come back in three ways:
 * the home SDK's ITuyaResultCallback, the scene module's ITuyaSceneResultCallback, or a
 * SceneCacheDataManager listener. getSceneAppearance and loadSceneNumLimit take no callback, so
 * nothing is returned to the caller.
 */
package com.tuya.smart.data.respository.remote;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.TuyaCache;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.data.business.SceneListBusiness;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import java.util.ArrayList;
import java.util.List;

/**
 * The scene lists as the cloud answers them.
 */
public interface ISceneListRemoteRepository {
    void getCollectSceneListData(long homeId, ITuyaResultCallback<List<SmartSceneBean>> listener);

    /**
     * This is the only request answered through ITuyaSceneResultCallback, which reports errors as
     * a code and a message.
     */
    void getHomeRecommendSceneListData(long homeId, ITuyaSceneResultCallback<List<SmartSceneBean>> callback);

    void getMoreRecommendSceneListData(long homeId, ITuyaResultCallback<Object> resultCallback);

    void getRecommendSceneListData(long homeId, SceneCacheDataManager.SceneDataRequestListener listener);

    /**
     * This is the only request with no home id.
     */
    void getSceneAppearance();

    void getSceneHomeListData(long homeId, SceneCacheDataManager.SceneHomeDataRequestListener listener);

    void getSceneListData(long homeId, SceneCacheDataManager.SceneDataRequestListener listener);

    void loadSceneNumLimit(long homeId);

    /**
     * The callback receives a Boolean for the removal of sceneId.
     */
    void removeRecommendScene(long homeId, String sceneId, ITuyaResultCallback<Boolean> callback);
}
