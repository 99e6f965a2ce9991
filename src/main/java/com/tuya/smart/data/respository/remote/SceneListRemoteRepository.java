/*
 * Fetches scene data from the network and from shared scene managers on behalf of the scene list
 * use case. Collection lists and the per-home scene count limit go through SceneListBusiness.
 * Collection results are converted to SmartSceneBean, marked as collected, and handed to
 * SceneDataModelManager before the caller's listener gets them. Most other requests go straight to
 * SceneCacheDataManager or a scene manager from FusionSdk or TuyaHomeSdk, which then answer the
 * listener that was passed in.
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

public class SceneListRemoteRepository implements ISceneListRemoteRepository {

    /**
     * Created once per repository and used for both the collection list request and the scene
     * limit request.
     */
    public SceneListBusiness mListBusiness;

    public SceneListRemoteRepository() {
        mListBusiness = new SceneListBusiness();
    }

    @Override
    public void getCollectSceneListData(long homeId, ITuyaResultCallback<List<SmartSceneBean>> listener) {
        // A homeId of 0 means "use the stored current home". If neither is set, nothing is
        // requested and the listener gets no callback at all.
        if (SceneUtil.getHomeId() == 0 && homeId == 0) {
            return;
        }
        // Example: a homeId of 0 with a stored home of 42 requests home 42, while a homeId of 7
        // requests 7 whatever is stored.
        mListBusiness.getCollectionSceneList(homeId == 0 ? SceneUtil.getHomeId() : homeId, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneBean> sceneBeans, String s) {
                // Error code and message come from the response object; the list argument is
                // ignored on failure.
                listener.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneBean> sceneBeans, String s) {
                List<SmartSceneBean> collections = new ArrayList<>();
                // A null or empty server list still goes through the steps below, so the manager
                // and the listener receive an empty list rather than nothing.
                if (sceneBeans != null && !sceneBeans.isEmpty()) {
                    for (SceneBean bean : sceneBeans) {
                        // Each home SDK bean is converted to the fusion form before wrapping. It
                        // is marked collected because it came from the collection endpoint.
                        SmartSceneBean smartSceneBean = new SmartSceneBean(FusionWrapManager.getInstance().convertTuyaToTuyaFusionSceneBean(bean));
                        smartSceneBean.setCollected(true);
                        collections.add(smartSceneBean);
                    }
                }
                // Stored before the listener is notified, so the store step has finished by the
                // time the caller reacts.
                SceneDataModelManager.getInstance().addColloections(collections);
                listener.onSuccess(collections);
            }
        });
    }

    @Override
    public void getHomeRecommendSceneListData(long homeId, ITuyaSceneResultCallback<List<SmartSceneBean>> callback) {
        SceneCacheDataManager.getInstance().getHomeRecommendList(homeId, callback);
    }

    @Override
    public void getMoreRecommendSceneListData(long homeId, ITuyaResultCallback<Object> resultCallback) {
        // The fusion call reports success without a payload, so a placeholder Object is passed on
        // just to signal completion.
        FusionSdk.getSceneManagerInstance().requestRecomMore(homeId, new IResultCallback() {
            @Override
            public void onSuccess() {
                resultCallback.onSuccess(new Object());
            }

            @Override
            public void onError(String s, String s1) {
                resultCallback.onError(s, s1);
            }
        });
    }

    @Override
    public void getRecommendSceneListData(long homeId, SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getRecommedSceneListWithHomeId(homeId, listener);
    }

    @Override
    public void getSceneAppearance() {
        // Passes no callback, so the caller gets no result from this method.
        SceneDataModelManager.getInstance().getSceneAppearances(null);
    }

    @Override
    public void getSceneHomeListData(long homeId, SceneCacheDataManager.SceneHomeDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getSceneHomeListWithHomeId(homeId, listener);
    }

    @Override
    public void getSceneListData(long homeId, SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getSceneListWithHomeId(homeId, listener);
    }

    @Override
    public void loadSceneNumLimit(long homeId) {
        // The home id is sent as the last argument, after the listener. Nothing is written on
        // failure.
        mListBusiness.getSceneNumLimit(new Business.ResultListener<SceneNumLimitBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneNumLimitBean sceneNumLimitBean, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneNumLimitBean sceneNumLimitBean, String s) {
                // Only a response that reports success is cached, under the string key
                // "SCENE_NUM_LIMIT_KEY", so any reader of the limit must use the same key.
                if (businessResponse.isSuccess()) {
                    TuyaCache.getInstance().putKey("SCENE_NUM_LIMIT_KEY", sceneNumLimitBean);
                }
            }

        }, homeId);
    }

    @Override
    public void removeRecommendScene(long homeId, String sceneId, ITuyaResultCallback<Boolean> callback) {
        TuyaHomeSdk.getSceneManagerInstance().removeRecommendScene(homeId, sceneId, callback);
    }
}
