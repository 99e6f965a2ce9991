package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * The zigbee validation results (succeeded and failed tasks) and their retry.
 */
public interface ISceneZigbeeModel {
    List<SceneTask> getData(Map<String, Object> data);

    Map<String, Integer> getErrorCode();

    List<SceneTask> getFailTasks();

    List<SceneTask> getSucTasks();

    void retryTask();
}
