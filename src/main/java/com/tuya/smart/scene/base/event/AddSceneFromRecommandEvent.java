package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;

/**
 * Receives AddSceneFromRecommandModel events from the event bus.
 */
public interface AddSceneFromRecommandEvent {
    void onEvent(AddSceneFromRecommandModel model);
}
