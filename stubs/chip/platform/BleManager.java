// Stand-in for the Matter controller's chip.platform.BleManager (native Matter SDK, not served): the BLE
// connections the controller commissions over. Minified names of the shipped build: e adds a connection
// and gives its id, b closes one.
package chip.platform;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

public interface BleManager {
    int e(BluetoothGatt gatt);

    void b(int connId);

    BluetoothGatt getConnection(int connId);

    void setBleCallback(BleCallback callback);

    BluetoothGattCallback getGattCallback();
}
