/*
 * Contract for a home's scene lists. Requests keyed by home id (gid or gId) answer later through a
 * callback or a SceneCacheDataManager listener. The getLocal* methods return the lists held in
 * memory at once and take no home id. upDateCache feeds new scenes in, and onDestroy releases the
 * repository. The getters mirror ISceneListLocalRepository, and the requests mirror
 * ISceneListRemoteRepository.
 */
package com.tuya.smart.data.api.api;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.data.respository.local.ISceneListLocalRepository;
import com.tuya.smart.data.respository.local.SceneListLocalRepository;
import com.tuya.smart.data.respository.remote.ISceneListRemoteRepository;
import com.tuya.smart.data.respository.remote.SceneListRemoteRepository;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import java.util.List;

/**
 * The scene lists of a home, from the cache or the cloud.
 */
public interface ISceneListRepository {
    /**
     * The result arrives through the home SDK's ITuyaResultCallback as a list of SmartSceneBean.
     */
    void getCollectSceneList(long gid, ITuyaResultCallback<List<SmartSceneBean>> callback);

    /**
     * Uses the scene module's own ITuyaSceneResultCallback, so an error comes back as a code
     * string and a message.
     */
    void getHomeRecommendListData(long gid, ITuyaSceneResultCallback<List<SmartSceneBean>> iTuyaResultCallback);

    List<SmartSceneBean> getLocalCollectionManualSceneBeans();

    List<SmartSceneBean> getLocalCollectionSmartSceneBeans();

    List<SmartSceneBean> getLocalManualSceneBeans();

    List<SmartSceneBean> getLocalRecommendManualSceneBeans();

    List<SmartSceneBean> getLocalRecommendSmartSceneBeans();

    List<SmartSceneBean> getLocalSmartSceneBeans();

    /**
     * The result is typed Object, so the caller must know what shape to expect.
     */
    void getMoreRecommendData(long gId, ITuyaResultCallback<Object> callback);

    void getRecommendSceneList(long gId, SceneCacheDataManager.SceneDataRequestListener requestListener);

    void getSceneAppearance();

    void getSceneHomeListData(long gId, SceneCacheDataManager.SceneHomeDataRequestListener requestListener);

    void getSceneListData(long gId, SceneCacheDataManager.SceneDataRequestListener requestListener);

    /**
     * Takes no callback, so the limit is not returned to the caller.
     */
    void loadSceneLimitCount(long gid);

    /**
     * The Boolean reported to the callback is the outcome of removing sceneId from the home's
     * recommendations.
     */
    void removeRecommendScene(long gid, String sceneId, ITuyaResultCallback<Boolean> callback);

    /**
     * Takes the iotfusion SceneBean, not the home SDK's SceneBean.
     */
    void upDateCache(List<com.tuya.iotfusion.api.scene.bean.SceneBean> sceneBeans);

    void onDestroy();
}
