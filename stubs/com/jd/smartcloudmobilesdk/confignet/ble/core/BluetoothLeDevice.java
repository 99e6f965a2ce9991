// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.confignet.ble.core.BluetoothLeDevice (not served by any
// registry; the obfuscated field names are the ones the first commit reads): a device heard in a BLE scan;
// a is its scan record's store, whose a holds the advertising structures by AD type (the last of a type wins).
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothDevice;
import android.util.SparseArray;

import java.util.Arrays;

public class BluetoothLeDevice {
    public static class Records {
        public final SparseArray<AdRecord> a = new SparseArray<>();
    }

    public final BluetoothDevice device;
    public final int rssi;
    public final long timestamp;
    public final Records a = new Records();

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.timestamp = timestamp;
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int len = scanRecord[i] & 0xff;
            if (len == 0 || i + 1 + len > scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xff;
            a.a.put(type, new AdRecord(len, type, Arrays.copyOfRange(scanRecord, i + 2, i + 1 + len)));
            i += 1 + len;
        }
    }
}
