package unnamed;

/**
 * Told of the JD BLE service's events: "no_ble", "no_adapter", "scan_failed", "disconnected" and
 * "failed_<request type>" for a GATT operation that failed, with the device's address where there is one.
 */
public interface BleServiceListener {
    void onBleEvent(String event, String address);
}
