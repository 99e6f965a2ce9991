/*
 * Interface that the execution page's presenter uses to read and change the scene being run, its
 * task lists with their timeout and delay states, and the delay lengths.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * What the scene execution page's presenter asks of its model.
 */
public interface ISceneExecuteModel {
    SmartSceneBean getSceneBean();

    void setSceneBean(SmartSceneBean sceneBean);

    boolean getSceneStatus();

    boolean executeStatus();

    List<SceneTaskWrapper> getErrorSceneTaskList();

    List<SceneTaskWrapper> getSceneTaskExecuteList();

    boolean resetTaskTimeOut(String entityId);

    boolean resetTimeOut();

    void delayFinish(SceneTaskWrapper task);

    List<SceneTaskWrapper> getDelayDatas();

    List<Integer> getDelayTimes();
}
