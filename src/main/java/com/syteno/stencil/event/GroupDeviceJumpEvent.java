package com.syteno.stencil.event;

/**
 * Subscriber of the "jump to a group's device" event.
 */
public interface GroupDeviceJumpEvent {
}
