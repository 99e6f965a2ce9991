/*
 * Holds the data for a settings row: the id, title and position from the parent class, plus a sub
 * title, a check status, and flags for being tappable and showing an arrow.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with a message (sub title) and a status mark (NONE: none; OFF: unchecked, can be tapped).
 */
public class ButtonMessageItem extends NormaItem {

    /**
     * Three states, including ON.
     */
    public enum CHECK_STATUS {
        NONE, ON, OFF
    }

    public String subTitle;
    public CHECK_STATUS checkStatus;
    public boolean clickable;
    public boolean showArrow;

    /**
     * Every value is given here, and the fields are public, so they can still be changed
     * afterwards.
     */
    public ButtonMessageItem(String id, String title, String subTitle, LOCATE locate, CHECK_STATUS checkStatus,
                             boolean clickable, boolean showArrow) {
        super(id, title, locate);
        this.subTitle = subTitle;
        this.checkStatus = checkStatus;
        this.clickable = clickable;
        this.showArrow = showArrow;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}
