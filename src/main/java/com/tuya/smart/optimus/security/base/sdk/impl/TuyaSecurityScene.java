package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityScene;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecuritySceneModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Objects;

/**
 * 安全-场景功能
 * Security-Scene-Basic functions
 */
public class TuyaSecurityScene implements ITuyaSecurityScene {
    public Long gid;
    public TuyaSecuritySceneModel mModel;
    public static volatile TuyaSecurityScene mInstance;

    public TuyaSecurityScene(Long gid) {
        this.gid = gid;
        mModel = new TuyaSecuritySceneModel();
    }
    /**
     * Built with the given gid; later calls with the same gid return that instance, and a
     * different gid builds a new one.
     * The volatile field and the second check inside the lock keep two threads from creating
     * separate instances.
     */
    public static TuyaSecurityScene newInstance(Long gid) {
        TuyaSecurityScene instance = mInstance;
        if (instance == null || !Objects.equals(instance.gid, gid)) {
            synchronized (TuyaSecurityScene.class) {
                instance = mInstance;
                if (instance == null || !Objects.equals(instance.gid, gid)) {
                    instance = new TuyaSecurityScene(gid);
                    mInstance = instance;
                }
            }
        }
        return instance;
    }

    @Override
    public void getSceneList(ITuyaResultCallback<List<SceneBean>> callback) {
        mModel.getSceneList(gid, callback);
    }
    @Override
    public void deleteScene(String sceneId, ITuyaResultCallback<Boolean> callback) {
        mModel.deleteScene(gid,sceneId,callback);
    }
    @Override
    public void sceneCreate(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback) {
        mModel.createScene(gid,sceneBean,callback);
    }
    @Override
    public void modifyScene(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback) {
        mModel.modifyScene(gid,sceneBean,callback);
    }
    @Override
    public void getTaskDevAndGoupList(ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        mModel.getDevListWithGroup(gid,callback);
    }
    @Override
    public void getConditionDevList(ITuyaResultCallback<List<DeviceBean>> callback) {
        mModel.getConditionDevList(gid,callback);
    }
    /**
     * Does nothing. The model is not released and mInstance stays set, so newInstance keeps
     * returning this object for the same gid.
     */
    @Override
    public void onDestory() {

    }
}
