package com.syteno.stencil.event;

import unnamed.AlarmTimerUpdateEvent;

/**
 * Receives the event-bus notice that a device's timers changed.
 */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerUpdateEvent event);
}
