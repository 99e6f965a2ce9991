/*
 * Calls to list, create, modify and delete scenes using the home SDK's SceneBean, answered through
 * ITuyaResultCallback, plus onDestory.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.util.List;

/** The security SDK's scene part (TuyaSecurityScene implements it). */
public interface ITuyaSecurityScene {
    void getSceneList(ITuyaResultCallback<List<SceneBean>> callback);

    void deleteScene(String sceneId, ITuyaResultCallback<Boolean> callback);

    /**
     * Creating and modifying both answer a SceneBean rather than a Boolean.
     */
    void sceneCreate(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback);

    void modifyScene(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback);

    void getTaskDevAndGoupList(ITuyaResultCallback<SceneTaskGroupDevice> callback);

    /**
     * Answers a list of the SDK's DeviceBean.
     */
    void getConditionDevList(ITuyaResultCallback<List<DeviceBean>> callback);

    void onDestory();
}
