/*
 * Listens on protocol 32799 for command 4, decodes the payload as JSON into Status, and forwards
 * stage and status to an OnMultiModeDevStatusListener as a DeviceActivatorStatus. Text messages
 * are ignored, and every data message returns false.
 */
package com.tuya.sdk.ble.core.protocol.recevier;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.bluetooth.ProtocolReceiver;

/**
 * 设备激活状态监听
 */
public class ActivateStatusReceiver implements ProtocolReceiver {

    /**
     * Matches MultiChannelRep.SUB_CMD_STATUS.
     */
    public final static int CMD_STATUS = 0x04;
    public OnMultiModeDevStatusListener listener;
    public final static String LOG_TAG = "tyble_StatusReceiver";

    public ActivateStatusReceiver(OnMultiModeDevStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCommandType() {
        return CMD_STATUS;
    }

    @Override
    public int getProtocolId() {
        // Same protocol id as FetchWiFiListInstruction, so both handle traffic on this protocol
        // and are told apart by command type.
        return 32799;
    }

    @Override
    public boolean onTextReceived(int cmd, String data) {
        // Text frames are never handled by this receiver.
        return false;
    }

    @Override
    public boolean onDataReceived(int cmd, byte[] data) {
        if (cmd == 4) {
            // Bytes are decoded with the platform default charset before JSON parsing.
            String dataStr = new String(data);
            Status status = JSON.parseObject(dataStr, Status.class);
            if (listener != null) {
                DeviceActivatorStatus deviceActivatorStatus = new DeviceActivatorStatus();
                deviceActivatorStatus.stage = status.stage;
                // The JSON status field becomes result; the parsed type is not forwarded.
                deviceActivatorStatus.result = status.status;
                listener.onActivatorStatusChanged(deviceActivatorStatus);
            }
        }
        // Returns false even after handling command 4.
        return false;
    }

    @Keep
    public static class Status {
        public int status;
        public int stage;
        public int type;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public int getStage() {
            return stage;
        }

        public int getType() {
            return type;
        }
    }
}
