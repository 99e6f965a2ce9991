/*
 * Wraps one scene id in an object whose delete, execute, modify and toggle methods forward to
 * FusionSceneBusiness and turn each Business.ResultListener outcome into the caller's callback.
 * Callbacks are optional: with a null callback the request is still sent, but its result is
 * dropped. On failure, the error code and message from the BusinessResponse are passed on
 * unchanged. Only a successful delete changes shared state, evicting the scene from the
 * FusionSceneDataManager cache.
 */
package com.tuya.iotfusion.sdk.scene;

import com.tuya.iotfusion.api.IResultCallBack;
import com.tuya.iotfusion.api.IValidateCallback;
import com.tuya.iotfusion.api.scene.IFusionScene;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

public class FusionScene implements IFusionScene {

    public final static String TAG = "FusionScene";
    /**
     * Scene id sent by delete, execute and toggle; modifyScene does not read it and uses the ids
     * held by the bean instead.
     */
    public String mSceneId;
    /**
     * Each FusionScene creates its own request helper in the constructor.
     */
    public FusionSceneBusiness mBusiness;

    public FusionScene(String sceneId) {
        this.mSceneId = sceneId;
        mBusiness = new FusionSceneBusiness();
    }

    @Override
    public void deleteScene(IValidateCallback callback) {
        mBusiness.deleteScene(mSceneId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if(callback != null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Eviction happens before the callback runs, so the callback already sees the
                // cache without this scene. A failed delete leaves the cached bean in place.
                FusionSceneDataManager.getInstance().removeSceneBean(mSceneId);
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void executeScene(IValidateCallback callback) {
        mBusiness.executeScene(mSceneId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if(callback != null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void modifyScene(FusionSceneBean sceneBean, IResultCallBack<FusionSceneBean> callback) {
        // A null bean sends no request and never calls the callback, so a caller waiting on it
        // gets no reply.
        if(sceneBean == null){
            return;
        }
        // The home id is taken from the bean, and FusionSceneBusiness.modifyScene also reads the
        // scene's "id" from the bean. The returned bean is handed to the callback but not put into
        // the cache here.
        mBusiness.modifyScene(sceneBean.getHomeId(), sceneBean, new Business.ResultListener<FusionSceneBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionSceneBean fusionSceneBean, String apiName) {
                if(callback != null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, FusionSceneBean result, String apiName) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void toggleScene(boolean enable, IValidateCallback callback) {
        // The enable flag is posted as the "enabled" field of API_SCENE_ENABLE.
        mBusiness.toggleScene(mSceneId, enable, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if(callback != null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
