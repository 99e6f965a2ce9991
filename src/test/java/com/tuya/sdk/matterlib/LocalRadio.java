package com.tuya.sdk.matterlib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.tuya.sdk.matter.discover.BluetoothHelper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import standin.matter.MatterNet;

/**
 * The phone's BLE radio (Robolectric's scanner and GATT) answering for the stand-in Matter devices: a device
 * advertising the Matter service with the scanned discriminator is reported, and a GATT connection to it
 * connects and shows its Matter service with the vendor characteristic (C3) holding its uuid info.
 */
final class LocalRadio {
    private static final UUID MATTER_SERVICE = UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");
    private static final UUID C3 = UUID.fromString("64630238-8772-45F2-B87D-748A83218F04");
    private final Set<Object> answered = new HashSet<>();

    /** The adapter the app's BLE helper holds (made once per process). */
    static BluetoothAdapter adapter() {
        return BluetoothHelper.INSTANCE.bluetoothAdapter;
    }

    /** Reports each device whose advertisement matches a running scan's Matter service-data filter. */
    void advertise() {
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter().getBluetoothLeScanner());
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback == null || answered.contains(callback)) {
                continue;
            }
            for (ScanFilter filter : scan.scanFilters()) {
                byte[] wanted = new ParcelUuid(MATTER_SERVICE).equals(filter.getServiceDataUuid()) ? filter.getServiceData() : null;
                for (MatterNet.Device d : MatterNet.all()) {
                    int v = d.windowDiscriminator & 0xFFF;
                    byte[] advertised = {0, (byte) v, (byte) (v >> 8)};
                    if (d.reachable && d.commissioningOpen && d.bleAddress != null && Arrays.equals(wanted, advertised)) {
                        answered.add(callback);
                        BluetoothDevice device = adapter().getRemoteDevice(d.bleAddress);
                        callback.onScanResult(ScanSettingsCallbackType.ALL, new ScanResult(device, null, -48, 0L));
                    }
                }
            }
        }
    }

    /** Completes the GATT connection the app opened to a device. */
    void connect() {
        BluetoothGatt gatt = BluetoothHelper.INSTANCE.bleGatt;
        if (gatt == null || answered.contains(gatt)) {
            return;
        }
        MatterNet.Device d = MatterNet.byBleAddress(gatt.getDevice().getAddress());
        if (d == null) {
            return;
        }
        answered.add(gatt);
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(MATTER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c3 = new BluetoothGattCharacteristic(C3, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c3.setValue(d.uuidInfo == null ? new byte[0] : d.uuidInfo.getBytes(StandardCharsets.UTF_8));
        service.addCharacteristic(c3);
        shadow.addDiscoverableService(service);
        shadow.setGattCallback(new Later(shadow.getGattCallback()));
        shadow.notifyConnection(d.bleAddress);
    }

    /** GATT events reach the app later, from the stack's thread (here: posted to the main looper), as on a phone. */
    private static final class Later extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final Handler main = new Handler(Looper.getMainLooper());

        Later(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            main.post(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            main.post(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            main.post(() -> app.onMtuChanged(gatt, mtu, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> app.onCharacteristicRead(gatt, characteristic, status));
        }
    }

    private static final class ScanSettingsCallbackType {
        static final int ALL = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }
}
