/*
 * Declares the calls the scene editor presenters make on the screen: showing or hiding loading and
 * zigbee result views, refreshing the condition and task lists, name, cover and pin state, and
 * reading back what the user chose, such as name, cover, scene type and pin switch.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * The scene editor screen as its presenters (BaseScenePresenter and its subclasses) drive it.
 */
public interface ISceneEditView {
    void checkSceneDeleteRep();

    /**
     * This method and the two zigbee hide methods with a Map parameter take a raw Map, so key and
     * value types are not checked here.
     */
    void deleteAllActionZigbeeSidGid(Map map);

    void displaySceneImage(String coverColor, String coverIcon, String background);

    void finishActivity();

    String getBgUrl();

    String getCoverColor();

    String getCoverIcon();

    String getSceneName();

    int getSceneType();

    int getSuperSceneState();

    boolean getSwitchTop();

    void hideLoading();

    void hideLoadingDialog();

    void hideZigbeeView(Map map);

    void hideZigbeeViewDelete(Map map);

    void hideZigbeeViewDeleteFail();

    void hideZigeeCondition();

    boolean isEditPage();

    void isRecommend(boolean recommend);

    void isTop(boolean top);

    void needShowUpdateTips(boolean show);

    /**
     * Pairs with preloadSceneDataSuccess; only the failure side carries text.
     */
    void preloadSceneDataFailed(String error);

    void preloadSceneDataSuccess();

    void setHasClickOnce(boolean clicked);

    void setNumberAdapter(String numbers);

    void setSuperSceneSwitch(boolean on);

    void showAttentionToast(String text);

    void showBottomSave();

    void showDeleteZigbeeValidateView();

    void showEditNameDialog(boolean manual);

    void showEnableDialog(String sceneId);

    void showLoading();

    void showLocalSceneTips();

    void showNumLimitView(boolean manual);

    void showSceneName(String name);

    void showZigbeeValidateView();

    void updateConditionList(List<SceneCondition> conditions);

    void updateConditionType(int type);

    void updateEffectivePeriod();

    void updateSceneType(int type);

    void updateTaskList(List<SceneTask> tasks);

    void visibilitySuperScene(int visibility);
}
