/*
 * Orders and deletes scenes for the scene management screen. sortScene first applies the new order
 * through FusionWrapManager, reports 1500 or 1501, and only after a successful sort sends the same
 * id list to the server through SceneSortSyncBusiness, whose result is ignored. deleteScene may
 * first push a ZigBee local-scene configuration through SceneZigbeeManager, then deletes through
 * FusionWrapManager, removes the scene from SceneDataModelManager and reports 1502 or 1503.
 * onDestroy releases both the sync business and SceneZigbeeManager.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortModel extends BaseModel implements ISceneSortModel {
    public SceneSortSyncBusiness mSyncBusiness;

    public SceneSortModel(Context context, SafeHandler handler) {
        super(context, handler);
        mSyncBusiness = new SceneSortSyncBusiness();
    }

    @Override
    public void sortScene(final List<SmartSceneBean> scenes) {
        // Ids are collected in the list's order, which is the order being saved. An empty list
        // sends an empty order.
        final List<String> sceneIds = new ArrayList<>();
        for (SmartSceneBean scene : scenes) {
            sceneIds.add(scene.getId());
        }
        final long homeId = SceneUtil.getHomeId();
        //先排序
        FusionWrapManager.getInstance().sortSceneList(homeId, sceneIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1501, code, error);
            }

            @Override
            public void onSuccess() {
                // Success is posted before the server sync starts, so the result does not wait for
                // or depend on that sync.
                resultSuccess(1500, "");
                //同步排序
                mSyncBusiness.syncSceneSort(homeId, sceneIds, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {

                    }
                });
            }
        });
    }

    @Override
    public void deleteScene(SmartSceneBean bean) {
        final List<SceneTask> actionList = bean.getActions();
        List<SceneCondition> conditionList = bean.getConditions();
        // ZigBee cleanup is considered only for scenes that are not local linkage, have at least
        // one action, and have manual conditions according to SceneConditionManager.
        if (!bean.isLocalLinkage() && actionList != null && !actionList.isEmpty() && SceneConditionManager.getInstance().isManual(conditionList)) {
            boolean isZigbee = false;
            // The first action whose entity is a ZigBee sub-device is enough. Ids the home data
            // does not know are skipped.
            for (SceneTask task : actionList) {
                String devId = task.getEntityId();
                DeviceBean bean1 = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (bean1 != null) {
                    if (bean1.isZigBeeSubDev()) {
                        isZigbee = true;
                        break;
                    }
                }

            }
            if (isZigbee) {
                // The ZigBee configuration is started without waiting for its callback, so the
                // cloud delete below runs regardless of its outcome.
                zigbeeAllDelete(bean.getActions());
            }
        }
        FusionWrapManager.getInstance().deleteScene(bean.getId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1503, code, error);
            }

            @Override
            public void onSuccess() {
                // The scene leaves the shared SceneDataModelManager only after the remote delete
                // succeeds. A failure keeps it there and posts 1503.
                SceneDataModelManager.getInstance().removeScene(bean.getId());
                resultSuccess(1502, "");

            }
        });
    }


    /**
     * Copies the actions and hands the converted copy to SceneZigbeeManager as its second list,
     * with an empty first list. It then starts local configuration, and the callback's task list
     * and error map are not acted on.
     */
    public void zigbeeAllDelete(List<SceneTask> actionList) {
        List<SceneTask> list = new ArrayList<>();
        list.addAll(actionList);
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(list));
        SceneZigbeeManager.getTuyaZigBeeLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sceneTasks, Map<String, Integer> errorCodeMap) {
                if (sceneTasks != null) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mSyncBusiness.onDestroy();
        SceneZigbeeManager.onDestroy();
    }
}
