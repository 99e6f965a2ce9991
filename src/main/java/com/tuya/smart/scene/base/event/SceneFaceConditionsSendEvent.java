package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;

/**
 * Receives SceneFaceConditionsSendModel events from the event bus.
 */
public interface SceneFaceConditionsSendEvent {
    void onEvent(SceneFaceConditionsSendModel model);
}
