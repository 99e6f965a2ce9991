// Stand-in for the BLE SDK's com.tuya.sdk.ble.core.packet.bean.Reps (not in the first commit): a reply
// packet of a BLE device, parsed from its bytes; success tells whether it parsed.
package com.tuya.sdk.ble.core.packet.bean;

public class Reps {
    public boolean success;

    public void parseRep(byte[] data) {
        success = data != null;
    }
}
