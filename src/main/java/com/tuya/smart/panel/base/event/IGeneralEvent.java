package com.tuya.smart.panel.base.event;

/**
 * Receives the general events posted for the open device panel.
 */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel event);
}
