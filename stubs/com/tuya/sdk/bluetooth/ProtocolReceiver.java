// Stand-in for the BLE SDK's com.tuya.sdk.bluetooth.ProtocolReceiver (not in the first commit): a handler of one
// protocol's device messages (by protocol id and command), given their text or bytes; true when it consumed them.
package com.tuya.sdk.bluetooth;

public interface ProtocolReceiver {
    int getCommandType();

    int getProtocolId();

    boolean onTextReceived(int cmd, String data);

    boolean onDataReceived(int cmd, byte[] data);
}
