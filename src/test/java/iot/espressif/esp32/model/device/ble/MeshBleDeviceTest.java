/*
 * Feeds hand-built advertisement bytes to MeshBleDevice and checks the fields it reads from them.
 * record() varies only the element type and the two id bytes, so the two tests differ only in
 * whether the element is manufacturer data (0xFF) or another type (0x16).
 */
package iot.espressif.esp32.model.device.ble;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a mesh device's BLE advertisement is read: manufacturer data, and service data of another maker. */
@RunWith(RobolectricTestRunner.class)
public class MeshBleDeviceTest {
    /**
     * One fixed remote device serves both tests; only the advertisement bytes differ.
     */
    private static final BluetoothDevice DEVICE = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("24:0A:C4:00:00:01");

    private static byte[] record(int type, int idLow, int idHigh) {
        // flags, then one element: id (LE), "MDF01", STA MAC, pid 0x0102
        return new byte[]{2, 0x01, 0x06, 16, (byte) type, (byte) idLow, (byte) idHigh, 'M', 'D', 'F', '0', '1',
                0x24, 0x0a, (byte) 0xc4, 0x00, 0x00, 0x02, 0x01, 0x02};
    }

    @Test
    public void readsManufacturerData() {
        // The id bytes are read little-endian: 0x27 + 0x18 × 256 = 39 + 6144 = 6183.
        MeshBleDevice device = new MeshBleDevice(DEVICE, -50, record(0xFF, 0x27, 0x18));
        assertEquals(6183, device.manufacturerId);
        assertEquals("MDF01", device.getAscii());
        assertEquals("24:0a:c4:00:00:02", device.getStaMac());
        // The pid bytes 0x01 and 0x02 read as 0x0102, which is 258.
        assertEquals(258, device.getPid());
        assertEquals(3, device.getType());
    }

    @Test
    public void skipsServiceDataOfAnotherMaker() {
        MeshBleDevice device = new MeshBleDevice(DEVICE, -50, record(0x16, 0x01, 0x00));
        assertEquals(1, device.manufacturerId);
        // For a 0x16 element, the STA MAC is not read and stays null.
        assertEquals(null, device.getStaMac());
    }
}
