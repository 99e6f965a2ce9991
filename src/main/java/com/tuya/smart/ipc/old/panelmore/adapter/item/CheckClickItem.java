package com.tuya.smart.ipc.old.panelmore.adapter.item;

/**
 * A row with a value on its right (sub title), an arrow when it opens something, and a check icon
 * (NONE: no icon; OFF: an empty one that can be checked).
 */
public class CheckClickItem extends ButtonMessageItem {

    public CheckClickItem(String id, String title, String subTitle, LOCATE locate, CHECK_STATUS checkStatus,
                          boolean clickable, boolean showArrow) {
        super(id, title, subTitle, locate, checkStatus, clickable, showArrow);
    }
}
