package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;

/**
 * Receives SceneConditionRefreshModel events from the event bus.
 */
public interface SceneConditionRefreshEvent {
    void onEvent(SceneConditionRefreshModel model);
}
