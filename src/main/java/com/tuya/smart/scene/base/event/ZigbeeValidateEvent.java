package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;

/**
 * Receives EventSceneZigbeeModel events from the event bus.
 */
public interface ZigbeeValidateEvent {
    void onEvent(EventSceneZigbeeModel model);
}
