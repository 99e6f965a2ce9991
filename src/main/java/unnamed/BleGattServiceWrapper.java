package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * A discovered GATT service; its characteristics come out as holders (null when it has none of that id).
 */
public class BleGattServiceWrapper {
    private final BluetoothGattService service;

    public BleGattServiceWrapper(BluetoothGattService service) {
        this.service = service;
    }

    public BleCharacteristicHolder getCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        return characteristic == null ? null : new BleCharacteristicHolder(characteristic);
    }
}
