package com.tuya.smart.panel.base.event;

/**
 * Receives the event-bus general events for the open panel.
 */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel event);
}
