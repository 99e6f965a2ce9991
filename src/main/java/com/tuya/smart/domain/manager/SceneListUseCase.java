/*
 * Exposes scene list operations to the UI layer, delegating each one to an ISceneListRepository
 * taken from the registered AbsSceneDataService. Asynchronous calls wrap the repository listeners
 * so results land on callback methods that say which list arrived: ordinary, recommended,
 * collected or home. Local getters return in-memory lists synchronously. Mall support is answered
 * through an optional TuyaMallService. The class is a lazily created singleton shared by all
 * callers.
 */
package com.tuya.smart.domain.manager;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.data.api.AbsSceneDataService;
import com.tuya.smart.data.api.api.ISceneListRepository;
import com.tuya.smart.domain.api.api.ISceneListUseCase;
import com.tuya.smart.domain.api.callback.ITuyaSceneHomeListDataCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneListDataCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.tuyamall.api.TuyaMallService;

import java.util.List;

public class SceneListUseCase implements ISceneListUseCase {

    public static volatile SceneListUseCase sSceneListManager;
    /**
     * AbsSceneDataService must be registered before the first getInstance, because its result is
     * dereferenced without a null check during construction.
     */
    public ISceneListRepository mRepository;
    /**
     * May be null; isSupportMall and onDestroy both check for this.
     */
    public TuyaMallService mTuyaMallService;

    public SceneListUseCase() {
        mRepository = ((AbsSceneDataService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneDataService.class.getName())).getSceneListRepository();
        mTuyaMallService = (TuyaMallService) MicroServiceManager.getInstance().findServiceByInterface(TuyaMallService.class.getName());
    }

    /**
     * Double-checked locking on a volatile field so every thread gets the same fully built
     * instance.
     */
    public static SceneListUseCase getInstance() {
        if (sSceneListManager == null) {
            synchronized (SceneListUseCase.class) {
                if (sSceneListManager == null) {
                    sSceneListManager = new SceneListUseCase();
                }
            }
        }
        return sSceneListManager;
    }

    @Override
    public void getSceneListData(long homeId, final ITuyaSceneListDataCallback listener) {
        // A null listener is allowed: the request is still sent and the result is simply dropped.
        mRepository.getSceneListData(homeId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onError(String code, String error) {
                if (null != listener) {
                    listener.onError(code, error);
                }
            }

            @Override
            public void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
                if (null != listener) {
                    // Ordinary lists arrive on onSceneListSuccess, while the recommended request
                    // below uses onSceneRecommendSuccess, so one listener can tell the two apart;
                    // both share onError.
                    listener.onSceneListSuccess(manualList, smartList);
                }
            }
        });
    }

    @Override
    public void getRecommendSceneListData(long homeId, final ITuyaSceneListDataCallback listener) {
        mRepository.getRecommendSceneList(homeId,new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onError(String code, String error) {
                if (null != listener) {
                    listener.onError(code, error);
                }
            }

            @Override
            public void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
                if (null != listener) {
                    listener.onSceneRecommendSuccess(manualList, smartList);
                }
            }
        });
    }

    @Override
    public void getSceneAppearances() {
        // Fire-and-forget; no result reaches the caller from here.
        mRepository.getSceneAppearance();
    }

    @Override
    public List<SmartSceneBean> getLocalManualSceneBeans() {
        return mRepository.getLocalManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalSmartSceneBeans() {
        return mRepository.getLocalSmartSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendSmartSceneBeans() {
        return mRepository.getLocalRecommendSmartSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalRecommendManualSceneBeans() {
        return mRepository.getLocalRecommendManualSceneBeans();
    }

    @Override
    public void getSceneHomeListData(long homeId, final ITuyaSceneHomeListDataCallback listener) {
        // The home list arrives as a single list, routed to onSceneHomeListSuccess.
        mRepository.getSceneHomeListData(homeId, new SceneCacheDataManager.SceneHomeDataRequestListener() {
            @Override
            public void onError(String code, String error) {
                if (null != listener) {
                    listener.onError(code, error);
                }
            }

            @Override
            public void onSuc(List<SmartSceneBean> skillBeans) {
                if (null != listener) {
                    listener.onSceneHomeListSuccess(skillBeans);
                }
            }
        });
    }

    @Override
    public List<SmartSceneBean> getLocalCollectionManualSceneBeans() {
        return mRepository.getLocalCollectionManualSceneBeans();
    }

    @Override
    public List<SmartSceneBean> getLocalCollectionSmartSceneBeans() {
        return mRepository.getLocalCollectionSmartSceneBeans();
    }

    @Override
    public boolean isSupportMall() {
        // Returns false when no mall service is registered.
        return mTuyaMallService != null && mTuyaMallService.isSupportMall();
    }

    @Override
    public void loadSceneLimitCount(long homeId) {
        // Fire-and-forget; the fetched limit is not returned to the caller.
        mRepository.loadSceneLimitCount(homeId);
    }

    @Override
    public void onDestroy() {
        if (mTuyaMallService != null) {
            // Only the mall service is released; the repository and the singleton stay in place.
            mTuyaMallService.onDestroy();
        }
    }

    @Override
    public void getHomeRecommendSceneListData(long homeId, ITuyaSceneResultCallback<List<SmartSceneBean>> callback) {
        // The callback is handed through as is, without the null-guarding wrapper the other
        // asynchronous methods use.
        mRepository.getHomeRecommendListData(homeId, callback);
    }

    @Override
    public void removeRecommendScene(long homeId, String sceneId, ITuyaResultCallback<Boolean> callback) {
        mRepository.removeRecommendScene(homeId, sceneId, callback);
    }

    @Override
    public void getMoreRecommendSceneListData(long homeId, ITuyaSceneResultCallback<Object> resultCallback) {
        // Adapts the repository's ITuyaResultCallback to the caller's ITuyaSceneResultCallback; a
        // null resultCallback just drops the result.
        mRepository.getMoreRecommendData(homeId, new ITuyaResultCallback<Object>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getCollectSceneListData(long homeId, final ITuyaSceneListDataCallback listener) {
        mRepository.getCollectSceneList(homeId, new ITuyaResultCallback<List<SmartSceneBean>>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (null != listener) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(List<SmartSceneBean> smartSceneBeans) {
                // Collected scenes come through onSceneCollectionSuccess on the same listener type
                // used for ordinary and recommended lists.
                if (null != listener) {
                    listener.onSceneCollectionSuccess(smartSceneBeans);
                }
            }
        });
    }

    @Override
    public void updateCache(List<SceneBean> sceneBeans) {
        // Takes iotfusion SceneBean objects and passes them to the repository's upDateCache
        // unchanged.
        mRepository.upDateCache(sceneBeans);
    }

}
