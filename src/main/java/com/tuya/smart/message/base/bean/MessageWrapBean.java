/*
 * Extends the SDK's MessageBean with two extra string fields, channel and msgTitle, each with a
 * plain getter and setter.
 */
package com.tuya.smart.message.base.bean;

import com.tuya.smart.sdk.bean.message.MessageBean;

public class MessageWrapBean extends MessageBean {
    public String channel;
    public String msgTitle;

    public String getChannel() {
        return channel;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
