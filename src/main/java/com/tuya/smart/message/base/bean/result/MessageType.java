/*
 * Lists three message categories, each tied to a fixed integer code exposed through value and
 * getValue.
 */
package com.tuya.smart.message.base.bean.result;

public enum MessageType {
    MessageTypeAlarm(1),
    MessageTypeFamily(2),
    MessageTypeNotice(3);


    public final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
