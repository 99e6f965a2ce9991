/*
 * Keeps open GATT connections in a concurrent map under ids handed out from 1 upward. e registers
 * a connection and getConnection looks it up. b removes and closes a connection, then reports it
 * to the callback set through setBleCallback.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import chip.platform.BleCallback;
import chip.platform.BleManager;

/**
 * The BLE side of the Matter platform: numbers the GATT connections handed to the controller and closes
 * them again.
 */
public class MatterBleManager implements BleManager {
    private final Map<Integer, BluetoothGatt> connections = new ConcurrentHashMap<>();
    private int nextId = 1;
    private BleCallback bleCallback;
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
    };

    @Override
    public synchronized int e(BluetoothGatt gatt) {
        int id = nextId++;
        connections.put(id, gatt);
        return id;
    }

    @Override
    public void b(int connId) {
        // An unknown or already removed id finds nothing to close, but still reaches the callback.
        BluetoothGatt gatt = connections.remove(connId);
        if (gatt != null) {
            gatt.close();
        }
        if (bleCallback != null) {
            bleCallback.onNotifyChipConnectionClosed(connId);
        }
    }

    @Override
    public BluetoothGatt getConnection(int connId) {
        return connections.get(connId);
    }

    @Override
    public void setBleCallback(BleCallback callback) {
        this.bleCallback = callback;
    }

    @Override
    public BluetoothGattCallback getGattCallback() {
        return gattCallback;
    }
}
