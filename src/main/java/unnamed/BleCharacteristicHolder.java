/*
 * Holds one Bluetooth GATT characteristic together with an SDK type that defaults to
 * BleService.BleSDK.ANDROID; both fields are public and can be reassigned.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;

@SuppressLint("NewApi")
public class BleCharacteristicHolder {

    public BleService.BleSDK sdkType = BleService.BleSDK.ANDROID;
    public BluetoothGattCharacteristic characteristic;

    public BleCharacteristicHolder(
            BluetoothGattCharacteristic characteristic) {
        // The constructor stores the characteristic through the same setter that later
        // replacements use.
        this.setCharacteristic(characteristic);
    }

    public void setCharacteristic(
            BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

}
