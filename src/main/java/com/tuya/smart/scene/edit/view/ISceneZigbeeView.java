package com.tuya.smart.scene.edit.view;

import java.util.List;
import java.util.Map;

/**
 * The zigbee validation result screen as SceneZigbeePresenter drives it.
 */
public interface ISceneZigbeeView {
    void resetContentLayoutHeight(int height, int listHeight);

    void updateSceneTaskList(List sucTasks, List failTasks, Map<String, Integer> errorCode);

    void hideFailButton();
}
