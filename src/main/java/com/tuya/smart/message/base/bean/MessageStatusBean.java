/*
 * Pairs one message with what the list needs to draw it: the view type that picks its row layout,
 * its day and month labels, and the edit-mode and checked flags.
 */
package com.tuya.smart.message.base.bean;

import com.tuya.smart.sdk.bean.message.MessageBean;

/** One row of the message list: the message, its view type, its day and month, and its edit/check state. */
public class MessageStatusBean {
    private MessageWrapBean data;
    /**
     * Read by MessageListAdapter as the view type: 4, 5, 7 and 8 pick their own row holders, and
     * any other value gives the plain message row.
     */
    private int type;
    private String day;
    private String month;
    private boolean checked;
    private boolean edit;

    public MessageWrapBean getData() {
        return data;
    }

    /**
     * Takes a MessageBean but stores it cast to MessageWrapBean, so the argument must be a
     * MessageWrapBean or null, or the cast throws ClassCastException.
     */
    public void setData(MessageBean data) {
        this.data = (MessageWrapBean) data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
