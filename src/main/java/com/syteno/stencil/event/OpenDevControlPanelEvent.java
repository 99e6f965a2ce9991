package com.syteno.stencil.event;

/**
 * Subscriber of the "open a device's control panel" event.
 */
public interface OpenDevControlPanelEvent {
}
