// Stand-in for the cloud SDK enum com.tuya.smart.sdk.bean.message.MessageType (not in the first commit):
// the message-center categories with the value the cloud list takes.
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT(1), MSG_FAMILY(2), MSG_NOTIFY(3);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
