// Stand-in for the mimemex SDK's com.mimemex.iot.utils.DeviceConnectError (not in the first commit): a
// pairing error code made of the pairing type (1 Wi-Fi AP, 3/5 BLE) and the step's reason, and back.
package com.mimemex.iot.utils;

public final class DeviceConnectError {
    private DeviceConnectError() {
    }

    public static int genErrorCode(int type, int reason) {
        return type * 1000 + reason;
    }

    public static int getErrorCode(int errorCode) {
        return errorCode % 1000;
    }
}
