/*
 * Lazily caches the default BluetoothAdapter and reports whether Bluetooth is on.
 */
package com.tuya.smart.activator.bluescan.api.util;

import android.bluetooth.BluetoothAdapter;

public class TyBlueScanUtils {

  public static final String TAG = "TyBlueScanUtils";

  public static volatile BluetoothAdapter mBluetoothDefaultAdapter;

  public static BluetoothAdapter getBluetoothDefaultAdapter() {
    if (mBluetoothDefaultAdapter == null) {
      // Double-checked lock on the volatile field, so the default adapter is fetched once.
      synchronized (BluetoothAdapter.class) {
        if (mBluetoothDefaultAdapter == null) {
          mBluetoothDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
        }
      }
    }

    return mBluetoothDefaultAdapter;
  }

  public static boolean isBlueToothEnabled() {
    // 0 stays in place when there is no adapter; it never equals STATE_ON, so a device without
    // Bluetooth reads as disabled.
    int state = 0;
    if (getBluetoothDefaultAdapter() != null) {
      state = getBluetoothDefaultAdapter().getState();
    }
    return (state == BluetoothAdapter.STATE_ON);
  }
}
