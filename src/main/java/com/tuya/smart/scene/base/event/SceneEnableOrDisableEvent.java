package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;

/**
 * Receives EnabelDisableSamrtModel events from the event bus.
 */
public interface SceneEnableOrDisableEvent {
    void onEventMainThread(EnabelDisableSamrtModel model);
}
