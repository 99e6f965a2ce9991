package com.tuya.smart.personal.ui.base.event;

/** Event: show (true) or hide the red dot on the personal tab. */
public class TabRedVisibleModel {
    private final boolean visible;

    public TabRedVisibleModel(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
