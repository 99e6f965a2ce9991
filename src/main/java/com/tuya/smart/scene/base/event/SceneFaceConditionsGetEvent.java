package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;

/**
 * Receives SceneFaceConditionsGetModel events from the event bus.
 */
public interface SceneFaceConditionsGetEvent {
    void onEvent(SceneFaceConditionsGetModel model);
}
