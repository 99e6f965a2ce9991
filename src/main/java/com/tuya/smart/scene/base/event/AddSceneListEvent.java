package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.AddSceneListTaskEventModel;

/**
 * Receives AddSceneListTaskEventModel events from the event bus.
 */
public interface AddSceneListEvent {
    void onEvent(AddSceneListTaskEventModel model);
}
