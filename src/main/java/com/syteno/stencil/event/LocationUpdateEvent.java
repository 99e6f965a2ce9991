package com.syteno.stencil.event;

import unnamed.LocationBeanEvent;

/** Event-bus subscriber for a new location fix of the phone (LocationBeanEvent). */
public interface LocationUpdateEvent {
    void onEvent(LocationBeanEvent event);
}
