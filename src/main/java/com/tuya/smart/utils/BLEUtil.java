package com.tuya.smart.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Bluetooth state.
 */
public final class BLEUtil {
    private BLEUtil() {
    }

    public static boolean checkBLEEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Whether Bluetooth is on; if not, the system's "turn Bluetooth on" request is started for requestCode. */
    public static boolean checkBLEEnabled(android.app.Activity activity, int requestCode) {
        if (checkBLEEnabled(activity)) {
            return true;
        }
        activity.startActivityForResult(new android.content.Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }
}
