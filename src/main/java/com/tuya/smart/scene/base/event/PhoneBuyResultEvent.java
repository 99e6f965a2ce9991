package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

/**
 * Receives PhoneBuyResultModel events (a phone/SMS package purchase ended) from the event bus.
 */
public interface PhoneBuyResultEvent {
    void onEvent(PhoneBuyResultModel model);
}
