package com.tuya.smart.homepage.event;

import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;

/**
 * Subscriber of quick-control events (a card's switch or quick data points) on the SDK event bus.
 */
public interface DpControlEvent {
    void onEvent(DpControlEventModel model);

    void onEvent(DpsControlEventModel model);
}
