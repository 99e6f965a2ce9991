package com.syteno.stencil.event;

/**
 * Subscriber of the "my devices changed" event.
 */
public interface MyDeviceUpdateEvent {
}
