package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;

/**
 * Receives SceneTabSwitchModel events from the event bus.
 */
public interface SceneTabSwitchEvent {
    void onEvent(SceneTabSwitchModel model);
}
