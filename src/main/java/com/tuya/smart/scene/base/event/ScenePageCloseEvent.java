package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;

/**
 * Receives ScenePageCloseModel events from the event bus.
 */
public interface ScenePageCloseEvent {
    void onEvent(ScenePageCloseModel model);
}
