package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;

/**
 * Receives DeleteRecommandModel events from the event bus.
 */
public interface DeleteRecommandEvent {
    void onEvent(DeleteRecommandModel model);
}
