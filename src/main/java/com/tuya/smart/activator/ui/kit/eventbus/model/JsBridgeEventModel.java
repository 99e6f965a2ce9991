package com.tuya.smart.activator.ui.kit.eventbus.model;

/**
 * Event: data a web page of the flow sends to the native pages.
 */
public class JsBridgeEventModel {
    private final String data;

    public JsBridgeEventModel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
