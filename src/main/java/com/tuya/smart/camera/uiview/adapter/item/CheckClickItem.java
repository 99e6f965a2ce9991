package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row with a title, a value on its right and either a check mark or an arrow.
 */
public class CheckClickItem extends NormaItem {

    public enum CHECK_STATUS {
        NONE, CHECK, UNCHECK
    }

    public String value;
    public CHECK_STATUS checkStatus;
    public boolean clickable;
    public boolean showArrow;
    public String iconUrl;

    public CheckClickItem(String id, String title, String value, LOCATE locate, CHECK_STATUS checkStatus,
                          boolean clickable, boolean showArrow) {
        super(id, title, locate);
        this.value = value;
        this.checkStatus = checkStatus;
        this.clickable = clickable;
        this.showArrow = showArrow;
    }

    public String getValue() {
        return value;
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public boolean isClickable() {
        return clickable;
    }
}
