/*
 * Holds one multi-channel reply as a sub-command number plus raw bytes. The sub-command values 3
 * and 4 equal the command types used by FetchWiFiListInstruction and ActivateStatusReceiver.
 */
package com.tuya.sdk.ble.core.packet.bean;

public class MultiChannelRep extends Reps {
    public static final int SUB_CMD_WIFI_SCAN = 3;
    public static final int SUB_CMD_STATUS = 4;
    public static final int SUB_CMD_LOG = 5;

    public int subCmd;
    public byte[] data;

    public void setSubCmd(int subCmd) {
        this.subCmd = subCmd;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSubCmd() {
        return subCmd;
    }

    public byte[] getData() {
        return data;
    }
}
