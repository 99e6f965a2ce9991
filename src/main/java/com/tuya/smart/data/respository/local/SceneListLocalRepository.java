/*
 * Serves scene lists already held in memory by the SceneDataModelManager singleton, and forwards
 * incoming scene beans to SceneCacheDataManager to refresh its cache. Every method is a single
 * delegation that adds no filtering, copying or caching of its own, and the getters are
 * synchronous.
 */
package com.tuya.smart.data.respository.local;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.List;

public class SceneListLocalRepository implements ISceneListLocalRepository {


    /**
     * The collection, recommended and ordinary getters each read a separate list from the same
     * manager, so callers pick the list by method rather than by argument.
     */
    @Override
    public List<SmartSceneBean> getLocalCollectionManualSceneBeans() {
        return SceneDataModelManager.getInstance().getCollectionsManual();
    }

    @Override
    public List<SmartSceneBean> getLocalCollectionSmartSceneBeans() {
        return SceneDataModelManager.getInstance().getCollectionsSmart();
    }

    @Override
    public List<SmartSceneBean> getLocalManualSceneBeans() {
        return SceneDataModelManager.getInstance().getManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendManualSceneBeans() {
        return SceneDataModelManager.getInstance().getRecommendManualScenes();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendSmartSceneBeans() {
        return SceneDataModelManager.getInstance().getRecommendSmartScenes();
    }

    @Override
    public List<SmartSceneBean> getLocalSmartSceneBeans() {
        return SceneDataModelManager.getInstance().getSmartSceneBeans();
    }

    /**
     * Takes the iotfusion SceneBean type, not the home SDK SceneBean that the remote repository
     * receives from the network.
     */
    @Override
    public void upDateCache(List<SceneBean> sceneBeans) {
        SceneCacheDataManager.getInstance().updateCaches(sceneBeans);
    }
}
