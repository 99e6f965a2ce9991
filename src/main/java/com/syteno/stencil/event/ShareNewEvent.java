package com.syteno.stencil.event;

import unnamed.ShareEvent;

/** Told (on the SDK event bus) when a share changed. */
public interface ShareNewEvent {
    void onEvent(ShareEvent event);
}
