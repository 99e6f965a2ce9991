package com.syteno.stencil.event;

import unnamed.ShareUpdateEvent;

/** Told (on the SDK event bus) when the accounts a device is shared with changed. */
public interface AddUserEvent {
    void onEvent(ShareUpdateEvent event);
}
