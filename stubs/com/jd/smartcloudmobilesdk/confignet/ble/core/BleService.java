// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.confignet.ble.core.BleService (not served
// by any registry; the obfuscated member names are the ones the first commit calls): the Android service that
// runs JD's BLE network configuration. It makes the app's GATT client (unnamed.BleGattClient) and runs the GATT
// operations queued with a(BleRequest) one at a time, d being the one running; the client reports each end
// with a(address, type, ok) / a(address, enabled) / a(address). h is the listener told of the service's
// events (no BLE, no adapter, scan failed, link lost); j is the standard client characteristic configuration
// descriptor.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayDeque;
import java.util.UUID;

import unnamed.BleGattClient;
import unnamed.BleServiceListener;

public class BleService extends Service {
    public enum BleSDK {
        ANDROID
    }

    public static final UUID j = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public BleServiceListener h;
    public BleRequest d;
    public BleGattClient client;
    private final ArrayDeque<BleRequest> queue = new ArrayDeque<>();

    @Override
    public void onCreate() {
        super.onCreate();
        client = new BleGattClient(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** No bluetooth adapter. */
    public void a() {
        event("no_adapter", null);
    }

    /** No BLE on this phone. */
    public void b() {
        event("no_ble", null);
    }

    /** The scan failed. */
    public void d() {
        event("scan_failed", null);
    }

    /** The link to a device is gone. */
    public void a(BluetoothDevice device) {
        event("disconnected", device == null ? null : device.getAddress());
    }

    public synchronized void a(BleRequest request) {
        queue.add(request);
        if (d == null) {
            next();
        }
    }

    public synchronized void a(String address, BleRequest.RequestType type, boolean ok) {
        if (!ok) {
            event("failed_" + type.name().toLowerCase(), address);
        }
        d = null;
        next();
    }

    /** A notification channel was switched on or off. */
    public void a(String address, boolean enabled) {
        a(address, enabled ? BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION
                : BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION, true);
    }

    /** An indication channel was switched on. */
    public void a(String address) {
        a(address, BleRequest.RequestType.CHARACTERISTIC_INDICATION, true);
    }

    private void next() {
        while ((d = queue.poll()) != null) {
            if (client != null && run(d)) {
                return;
            }
            event("failed_" + d.a.name().toLowerCase(), d.address);
        }
    }

    private boolean run(BleRequest r) {
        switch (r.a) {
            case CONNECT_GATT:
                return client.checkDevice(r.address);
            case DISCOVER_SERVICE:
                return client.discoverServices(r.address);
            case READ_CHARACTERISTIC:
                return client.sendCommand(r.address, r.holder);
            case WRITE_CHARACTERISTIC:
                return client.dispatchCommand(r.address, r.holder);
            default:
                return client.checkDeviceWithInfo(r.address, r.holder);
        }
    }

    private void event(String event, String address) {
        if (h != null) {
            h.onBleEvent(event, address);
        }
    }
}
