/*
 * Declares what the editor presenters ask of the scene under edit: its bean and map, its
 * conditions, pre-conditions and tasks, its name, image and pin state, saving, deleting and
 * enabling it, and zigbee checks of its tasks. Many of these return nothing, so whatever they
 * fetch or change does not come back through a return value.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scene being created or edited, as the editor presenters read and change it.
 */
public interface IBaseSceneModel {
    SmartSceneBean createSceneBean();

    Map<String, SmartSceneBean> createSceneMap();

    boolean isRecommended();

    boolean isNeedShowUpdate();

    /**
     * Returns void despite its name, so the loaded conditions are not its return value.
     */
    void getConditionList();

    List<SceneCondition> getConditionMenuList();

    List<SceneCondition> getAllFaceConditions(String entityId);

    List<SceneCondition> getAllSceneConditionList();

    List<SceneTask> getTaskMenuList();

    List<SceneTask> getAllSceneTaskList();

    void deleteCondition(SceneCondition sceneCondition, int index);

    /**
     * Read and written as a pair with setConditionType; the int's meaning is not given here.
     */
    int getConditionType();

    void setConditionType(int type);

    boolean hasEdit();

    void deleteTask(SceneTask sceneTask, int position);

    Map<String, SmartSceneBean> getSceneMap();

    List<SceneTask> getOldSceneTaskList();

    boolean isUpdateAction();

    SmartSceneBean getSceneBean();

    /**
     * This is a separate operation from updateScene and createScene, which also take a bean.
     */
    void updateCurrentSceneBean(SmartSceneBean sceneBean);

    String getSceneImage();

    String getSceneName();

    boolean getStickTop();

    void setStickTop(boolean isTop);

    void updateScene(SmartSceneBean sceneBean);

    void deleteScene();

    void createScene(SmartSceneBean sceneBean);

    void checkSceneCanSaveOrDelete();

    void sceneHasEdit();

    void addPreConditions(List<PreCondition> preConditions);

    void getSendMobilesNumber();

    /**
     * This and the next method return ArrayList, not List, built from request beans of conditions
     * and of tasks respectively.
     */
    ArrayList<String> getDevIdByConditionReqBeans(List<ConditionReqBean> conditions);

    ArrayList<String> getDevIdByTaskReqBeans(List<SceneTaskReqBean> tasks);

    List<PreCondition> getPreConditions();

    void enableSmart(String sceneId);

    void disableSmart(String sceneId);

    void updateAction();

    void getSceneSpeechDeviceList();

    void deleteRecommendScene();

    void saveRecommendScene(SmartSceneBean scene, String key);

    void zigbeeRetry(int action);

    void preloadSceneData(boolean refreshBg);

    /**
     * Takes the tasks to add and the tasks to remove together, while the two zigbeeAllDelete
     * variants take only a remove list.
     */
    void zigbeeValidate(List<SceneTask> addList, List<SceneTask> deleteList);

    void zigbeeAllDelete(List<SceneTask> deleteList);

    void zigbeeAllDeleteSidGid(List<SceneTask> deleteList);
}
