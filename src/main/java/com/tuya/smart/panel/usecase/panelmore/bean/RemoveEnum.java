package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * What the "more" page's bottom button removes; its name is the button row's tag.
 */
public enum RemoveEnum {
    REMOVE_DEVICE,
    REMOVE_SHARE,
    REMOVE_GROUP;

    /** The kind a row tag names, or null. */
    public static RemoveEnum to(String tag) {
        for (RemoveEnum value : values()) {
            if (value.name().equals(tag)) {
                return value;
            }
        }
        return null;
    }
}
