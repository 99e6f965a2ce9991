package com.tuya.smart.homepage.event;

import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;

/**
 * Subscriber of warning updates on the SDK event bus.
 */
public interface WarnEvent {
    void onEvent(WarnUpdateEventModel model);
}
