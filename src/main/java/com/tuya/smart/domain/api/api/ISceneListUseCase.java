/*
 * Contract the scene screens call for a home's scene lists. List requests answer through
 * ITuyaSceneListDataCallback, with an error code and message or with manual and smart lists. The
 * home list answers through ITuyaSceneHomeListDataCallback, and the home recommendations through
 * ITuyaSceneResultCallback. The getLocal* methods return held lists at once, and updateCache feeds
 * in iotfusion SceneBean lists.
 */
package com.tuya.smart.domain.api.api;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.data.api.AbsSceneDataService;
import com.tuya.smart.data.api.api.ISceneListRepository;
import com.tuya.smart.domain.api.callback.ITuyaSceneHomeListDataCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneListDataCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import java.util.List;

/**
 * The scene lists the screens ask for.
 */
public interface ISceneListUseCase {
    /**
     * The listener receives onError or onSceneListSuccess with the manual and smart lists kept
     * separate.
     */
    void getSceneListData(long homeId, final ITuyaSceneListDataCallback listener);

    void getRecommendSceneListData(long homeId, final ITuyaSceneListDataCallback listener);

    void getSceneAppearances();

    List<SmartSceneBean> getLocalManualSceneBeans();

    List<SmartSceneBean> getLocalSmartSceneBeans();

    List<SmartSceneBean> getLocalRecommendSmartSceneBeans();

    List<SmartSceneBean> getLocalRecommendManualSceneBeans();

    void getSceneHomeListData(long homeId, final ITuyaSceneHomeListDataCallback listener);

    List<SmartSceneBean> getLocalCollectionManualSceneBeans();

    List<SmartSceneBean> getLocalCollectionSmartSceneBeans();

    /**
     * A synchronous yes or no, unlike the requests around it.
     */
    boolean isSupportMall();

    void loadSceneLimitCount(long homeId);

    void onDestroy();

    void getHomeRecommendSceneListData(long homeId, ITuyaSceneResultCallback<List<SmartSceneBean>> callback);

    void removeRecommendScene(long homeId, String sceneId, ITuyaResultCallback<Boolean> callback);

    /**
     * Takes ITuyaSceneResultCallback, whereas the repository's getMoreRecommendData takes the home
     * SDK's ITuyaResultCallback.
     */
    void getMoreRecommendSceneListData(long homeId, ITuyaSceneResultCallback<Object> resultCallback);

    void getCollectSceneListData(long homeId, final ITuyaSceneListDataCallback listener);

    /**
     * Spelled updateCache here, but upDateCache on the repository.
     */
    void updateCache(List<SceneBean> sceneBeans);
}
