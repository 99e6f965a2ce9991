/*
 * Callback contract for receiving an EventSceneSaveTipsModel posted as an event.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.EventSceneSaveTipsModel;

public interface SceneSaveTipsEvent {
    void onEvent(EventSceneSaveTipsModel bean);
}
