package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneUIListRefreshEventModel;

/**
 * Receives SceneUIListRefreshEventModel events from the event bus.
 */
public interface SceneListUiRefreshEvent {
    void onEvent(SceneUIListRefreshEventModel model);
}
