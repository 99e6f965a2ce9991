package com.syteno.stencil.event;

import unnamed.CurrentPlaceEvent;

/** Event-bus subscriber for the city chosen on the city list (CurrentPlaceEvent). */
public interface PlaceChooseEvent {
    void onEvent(CurrentPlaceEvent event);
}
