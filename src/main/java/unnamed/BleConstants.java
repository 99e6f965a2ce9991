package unnamed;

import java.util.UUID;

/**
 * The GATT service and characteristics of JD's BLE network configuration. Their values are not in the
 * first commit: the vendor-range 16-bit ids 0xFFF0 (service), 0xFFF1 (write), 0xFFF2 (indicate) are used.
 * SERVICE_UUID_DATA is the service id as a device advertises it in its 16-bit UUID list (little-endian).
 */
public final class BleConstants {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID INDICATE_CHARACTERISTIC_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final byte[] SERVICE_UUID_DATA = {(byte) 0xF0, (byte) 0xFF};

    private BleConstants() {
    }
}
