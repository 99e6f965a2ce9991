package com.tuya.smart.activator.ui.kit.eventbus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Event: close the flow's pages, all of them (one action such as "close_all") or those named.
 */
public class ActivityCloseEventModel {
    private String action;
    private List<String> actions = new ArrayList<>();

    public ActivityCloseEventModel(String action) {
        this.action = action;
    }

    public ActivityCloseEventModel(List<String> actions) {
        this.actions = actions;
    }

    public String getAction() {
        return action;
    }

    public List<String> getActions() {
        return actions;
    }

    /** The close action as a type ("close_webview" closes the common web page). */
    public String getType() {
        return action;
    }
}
