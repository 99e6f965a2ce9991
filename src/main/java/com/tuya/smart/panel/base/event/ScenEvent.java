package com.tuya.smart.panel.base.event;

/**
 * Event-bus notice to the open panel whether a scene was created from it.
 */
public class ScenEvent {
    public final boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}
