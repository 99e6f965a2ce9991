/*
 * Acts as one shared entry point for scene data by forwarding each call to one of two
 * collaborators. Network fetches, removal and limit loading go to a remote repository, with
 * results delivered through the caller's callbacks or listeners. Cached scene lists are read from
 * and written to a local repository and returned synchronously. The class keeps no state of its
 * own beyond these two collaborators, and its onDestroy does nothing.
 */
package com.tuya.smart.data.respository;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.data.api.api.ISceneListRepository;
import com.tuya.smart.data.respository.local.ISceneListLocalRepository;
import com.tuya.smart.data.respository.local.SceneListLocalRepository;
import com.tuya.smart.data.respository.remote.ISceneListRemoteRepository;
import com.tuya.smart.data.respository.remote.SceneListRemoteRepository;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import java.util.List;

public class SceneListRepository implements ISceneListRepository {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static SceneListRepository sSceneListRepository;
    public ISceneListRemoteRepository mRemoteRepository;
    public ISceneListLocalRepository mLocalRepository;

    /**
     * Public, so instances can also be made outside getInstance. Each instance builds its own
     * remote and local repositories.
     */
    public SceneListRepository() {
        mRemoteRepository = new SceneListRemoteRepository();
        mLocalRepository = new SceneListLocalRepository();
    }

    /**
     * Takes the lock only while the instance is missing and checks again inside it, so concurrent
     * first calls create a single instance.
     */
    public static SceneListRepository getInstance() {
        if (sSceneListRepository == null) {
            synchronized (SceneListRepository.class) {
                if (sSceneListRepository == null) {
                    sSceneListRepository = new SceneListRepository();
                }
            }
        }
        return sSceneListRepository;
    }

    @Override
    public void getCollectSceneList(long gid, ITuyaResultCallback<List<SmartSceneBean>> callback) {
        // Returns immediately; the list arrives later through the callback.
        mRemoteRepository.getCollectSceneListData(gid, callback);
    }

    @Override
    public void getHomeRecommendListData(long gid, ITuyaSceneResultCallback<List<SmartSceneBean>> iTuyaResultCallback) {
        mRemoteRepository.getHomeRecommendSceneListData(gid,iTuyaResultCallback);
    }

    /**
     * 从本地缓存获取数据
     */
    @Override
    public List<SmartSceneBean> getLocalCollectionManualSceneBeans() {
        // Answered straight from the local cache with no network call.
        return mLocalRepository.getLocalCollectionManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalCollectionSmartSceneBeans() {
        return mLocalRepository.getLocalCollectionSmartSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalManualSceneBeans() {
        return mLocalRepository.getLocalManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendManualSceneBeans() {
        return mLocalRepository.getLocalRecommendManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendSmartSceneBeans() {
        return mLocalRepository.getLocalRecommendSmartSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalSmartSceneBeans() {
        return mLocalRepository.getLocalSmartSceneBeans();
    }

    /**
     * 获取更多推荐数据
     */
    @Override
    public void getMoreRecommendData(long gId, ITuyaResultCallback<Object> callback) {
        // Results come back through the callback as an untyped Object.
        mRemoteRepository.getMoreRecommendSceneListData(gId,callback);
    }

    @Override
    public void getRecommendSceneList(long gId, SceneCacheDataManager.SceneDataRequestListener requestListener) {
        // Unlike the collect and recommend-list calls, results come through a cache-manager
        // listener rather than a result callback.
        mRemoteRepository.getRecommendSceneListData(gId,requestListener);
    }

    @Override
    public void getSceneAppearance() {
        mRemoteRepository.getSceneAppearance();
    }

    @Override
    public void getSceneHomeListData(long gId, SceneCacheDataManager.SceneHomeDataRequestListener requestListener) {
        mRemoteRepository.getSceneHomeListData(gId, requestListener);
    }

    @Override
    public void getSceneListData(long gId, SceneCacheDataManager.SceneDataRequestListener requestListener) {
        mRemoteRepository.getSceneListData(gId, requestListener);
    }

    @Override
    public void loadSceneLimitCount(long gid) {
        // Nothing is returned here; the remote repository handles the result itself.
        mRemoteRepository.loadSceneNumLimit(gid);
    }

    @Override
    public void removeRecommendScene(long gid, String sceneId, ITuyaResultCallback<Boolean> callback) {
        mRemoteRepository.removeRecommendScene(gid, sceneId, callback);
    }

    @Override
    public void upDateCache(List<com.tuya.iotfusion.api.scene.bean.SceneBean> sceneBeans) {
        // Hands the fresh scene beans to the local repository to update its cache.
        mLocalRepository.upDateCache(sceneBeans);
    }

    /**
     * Releases nothing; both repositories stay in place for later calls.
     */
    @Override
    public void onDestroy() {

    }
}
