/*
 * Fetches a home's scene authorizations for a room and saves a chosen set back, reporting each
 * outcome through the base model's result helpers under the what codes declared below.
 * reqSceneData splits the fetched list in two and emits two success results in a fixed order,
 * manual first and then smart. saveSceneAuthData sends only rule ids and, on success, echoes the
 * caller's beans. Each request shows the loading indicator before the SDK call and hides it in
 * both callbacks.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.familymember.model.IScenePickModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenePickModel extends BaseModel implements IScenePickModel {

    /**
     * A successful fetch produces both codes 1 and 2, while a failed fetch produces only 3.
     */
    public static final int WHAT_REQ_SCENE_MANUAL_DATA_SUC = 1;
    public static final int WHAT_REQ_SCENE_SMART_DATA_SUC = 2;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 3;

    public static final int WHAT_SAVE_SCENE_DATA_SUC = 4;
    public static final int WHAT_SAVE_SCENE_DATA_FAILED = 5;

    public ScenePickModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void reqSceneData(long homeId, long roomId) {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getMemberInstance().getAuthSceneList(homeId, roomId, new ITuyaDataCallback<List<SceneAuthBean>>() {
            @Override
            public void onSuccess(List<SceneAuthBean> result) {
                ProgressUtil.hideLoading();
                List<SceneAuthBean> resultManual = new ArrayList<>();
                List<SceneAuthBean> resultSmart = new ArrayList<>();
                for (SceneAuthBean bean : result) {
                    // Genre 1 goes to the manual list and every other value goes to the smart
                    // list; for example, genres 1, 2, 1 give two manual beans and one smart bean.
                    if (bean.getRuleGenre() == 1) {
                        resultManual.add(bean);
                    } else {
                        resultSmart.add(bean);
                    }
                }
                // Both lists are sent even when they are empty, so after a success the receiver
                // always gets both codes.
                resultSuccess(WHAT_REQ_SCENE_MANUAL_DATA_SUC, resultManual);
                resultSuccess(WHAT_REQ_SCENE_SMART_DATA_SUC, resultSmart);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveSceneAuthData(long homeId, long spaceId, final List<SceneAuthBean> authScenes) {
        ProgressUtil.showLoading(mContext, "");
        // Only rule ids reach the server; one id is added per bean, duplicates included.
        List<String> authRuleIds = new ArrayList<>(authScenes.size());
        for (SceneAuthBean bean : authScenes) {
            authRuleIds.add(bean.getRuleId());
        }
        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, spaceId, authRuleIds, new IResultCallback() {
            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // Success returns the caller's own bean list rather than server data, so the
                // receiver sees exactly what was submitted.
                resultSuccess(WHAT_SAVE_SCENE_DATA_SUC, authScenes);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_SAVE_SCENE_DATA_FAILED, errorCode, errorMessage);
            }
        });
    }
}
