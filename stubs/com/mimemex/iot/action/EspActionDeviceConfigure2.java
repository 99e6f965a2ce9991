// Stand-in for the mimemex SDK's BLE provisioning action com.mimemex.iot.action.EspActionDeviceConfigure2
// (not in the first commit): connects to the device by its BLE address through the SDK's
// IVBluetoothManager, writes the configure parameters (JSON) to the provisioning characteristic once
// notifications are on, and reports progress: 20 connected, 60 parameters sent, 100 when the device
// answers {"code":0}; any other answer, a lost connection or a GATT error fails (state 200).
package com.mimemex.iot.action;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bluetooth.IVBluetoothManager;
import com.mimemex.iot.bluetooth.VBluetoothGattCallback;

import java.nio.charset.StandardCharsets;

import blufi.espressif.params.BlufiConfigureParams;
import unnamed.BlufiTask;

public class EspActionDeviceConfigure2 implements IEspActionDeviceConfigure2 {

    public BlufiTask doActionConfigureBlufi2(String address, int type, BlufiConfigureParams params,
                                                   int scanTimeout, int configTimeout, ProgressCallback callback) {
        final IVBluetoothManager manager = ViotSDK.getInstance().getBluetoothManager();
        final BlufiTask task = new BlufiTask(manager);
        manager.connect(3, 1000, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), new VBluetoothGattCallback() {
            @Override
            public void onConnect(BluetoothGatt gatt) {
                if (!task.isStopped()) {
                    callback.onUpdate(20, STATE_RUNNING, -1, "connected");
                }
            }

            @Override
            public void onDisconnect() {
                if (!task.isStopped() && !task.isDone()) {
                    callback.onUpdate(20, STATE_FAILED, 202, "disconnected");
                }
            }

            @Override
            public void onError(int code) {
                if (!task.isStopped()) {
                    callback.onUpdate(20, STATE_FAILED, code, "gatt error");
                }
            }

            @Override
            public void onServicesDiscovered() {
            }

            @Override
            public void onReadWriteEnable(BluetoothGatt gatt) {
                manager.write(params.toJson().getBytes(StandardCharsets.UTF_8));
                callback.onUpdate(60, STATE_RUNNING, -1, "params sent");
            }

            @Override
            public void onRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                String answer = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                int code;
                try {
                    code = new org.json.JSONObject(answer).getInt("code");
                } catch (org.json.JSONException e) {
                    code = -2;
                }
                task.done();
                if (code == 0) {
                    callback.onUpdate(100, STATE_RUNNING, -1, answer);
                } else {
                    callback.onUpdate(60, STATE_FAILED, 210, answer);
                }
            }

            @Override
            public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            }
        });
        return task;
    }
}
