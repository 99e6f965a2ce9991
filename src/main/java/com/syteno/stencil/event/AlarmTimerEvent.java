package com.syteno.stencil.event;

import unnamed.AlarmTimerUpdateEvent;

/**
 * Receives the event-bus notice that timers changed.
 */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerUpdateEvent event);
}
