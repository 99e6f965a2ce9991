/*
 * Event describing a zigbee scene operation. Its type is one of the codes 20 to 60 for create,
 * edit, retry, delete and delete-retry. It carries the tasks involved and, separately, the tasks
 * that failed.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class EventSceneZigbeeModel {
    public static final int TYPE_CREAT = 20;
    public static final int TYPE_EDIT = 30;
    public static final int TYPE_RETRY = 40;
    public static final int TYPE_DELETE = 50;
    public static final int TYPE_DELETE_RETRY = 60;


    /**
     * Starts at 0, matching none of the TYPE_ codes, but the constructor always overwrites it.
     */
    public int mType = 0;

    /**
     * Stays null until setFailTask is called, because the constructor does not set it.
     */
    public List<SceneTask> mFailTask;
    public List<SceneTask> mSceneTask;

    public EventSceneZigbeeModel(int type, List<SceneTask> sceneTask) {
        mType = type;
        mSceneTask = sceneTask;
    }

    public List<SceneTask> getFailTask() {
        return mFailTask;
    }

    public void setFailTask(List<SceneTask> failTask) {
        mFailTask = failTask;
    }

    public List<SceneTask> getSceneTask() {
        return mSceneTask;
    }

    public void setSceneTask(List<SceneTask> sceneTask) {
        mSceneTask = sceneTask;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
