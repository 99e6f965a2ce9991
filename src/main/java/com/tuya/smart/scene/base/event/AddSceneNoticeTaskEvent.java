package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.AddSceneNoticeTaskventModel;

/**
 * Receives AddSceneNoticeTaskventModel events from the event bus.
 */
public interface AddSceneNoticeTaskEvent {
    void onEvent(AddSceneNoticeTaskventModel model);
}
