/*
 * Wraps the group requests of FusionGroupBusiness and reports results through ITuyaResultCallback.
 * Network failures become onError with the response's error code and message. getAndSaveGroup also
 * puts a non-null group into the FusionGroupCacheManager singleton before calling back, so the
 * callback can already read it from the cache. getGroupDevList only forwards the list of device
 * ids.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;

public class FusionGroupModel implements IFusionGroupModel {
    /**
     * Each model owns its own business instance for its requests.
     */
    public final FusionGroupBusiness mBusiness;

    public FusionGroupModel(){
        mBusiness = new FusionGroupBusiness();
    }

    @Override
    public void getAndSaveGroup(String fusionGroupId, final ITuyaResultCallback<FusionGroupRespBean> callback) {
        mBusiness.queryGroup(fusionGroupId, new Business.ResultListener<FusionGroupRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionGroupRespBean fusionGroupRespBean, String apiName) {
                // The callback may be null; the request still runs and a successful result is
                // still cached.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FusionGroupRespBean fusionGroupRespBean, String apiName) {
                // A null result is not cached but is still reported through onSuccess.
                if (fusionGroupRespBean != null) {
                    // save to cache
                    FusionGroupCacheManager.getInstance().addGroup(fusionGroupRespBean);
                }
                if (callback != null) {
                    callback.onSuccess(fusionGroupRespBean);
                }
            }
        });
    }

    @Override
    public void getGroupDevList(String fusionGroupId, final ITuyaResultCallback<ArrayList<String>> callback) {
        mBusiness.queryGroupDevList(fusionGroupId, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> tuyaDevIds, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> tuyaDevIds, String apiName) {
                if (callback != null) {
                    callback.onSuccess(tuyaDevIds);
                }
            }
        });
    }
}
