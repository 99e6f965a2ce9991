/*
 * Finds a Matter device by its discriminator over BLE or DNS-SD, and for BLE opens a GATT
 * connection and hands its registered connection ID to a discovery listener. connectDeviceByBle
 * scans through BluetoothHelper and connects to the first match only. When the extension flag is
 * set, it reads a fixed GATT characteristic whose text SetupPayloadParser turns into UUID info,
 * which is passed along with the connection ID. startDiscoveryServicesByNsd keeps the first
 * advertised service that matches, attaches UUID info parsed from its rotating identifier, and
 * stops NSD discovery. The class is a lazily created singleton, so bleConnectionId and nsdHelper
 * are shared by every caller.
 */
package com.tuya.sdk.matterlib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.os.Build;
import android.text.TextUtils;

import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayloadParser;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.matter.api.IBluetoothScanCallback;
import com.tuya.sdk.matter.api.IDiscoverBonjourService;
import com.tuya.sdk.matter.api.IHostAddressListener;
import com.tuya.sdk.matter.api.IMatterNsdDiscoverListener;
import com.tuya.sdk.matter.api.MatterConnectCallback;
import com.tuya.sdk.matter.discover.BluetoothHelper;
import com.tuya.sdk.matter.discover.NsdManagerHelper;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.api.IDiscoveryServiceListener;
import com.tuya.smart.sdk.bean.MatterDiscoveryInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class DiscoverServiceImp implements IDiscoverBonjourService {

    public static final String TAG = "tuya_matter DiscoverServiceImp";
    /**
     * Set only when NSD discovery starts, so cancelDiscover skips the NSD teardown if
     * startDiscoveryServicesByNsd was never called.
     */
    public NsdManagerHelper nsdHelper;
    /**
     * Holds the ID from the latest registerGatt call; each new connection overwrites it, and it
     * stays 0 until the first one.
     */
    public int bleConnectionId = 0;

    public static volatile DiscoverServiceImp instance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads once it is published.
     */
    public static DiscoverServiceImp getInstance() {
        if (instance == null) {
            synchronized (DiscoverServiceImp.class) {
                if (instance == null) {
                    instance = new DiscoverServiceImp();
                }
            }
        }
        return instance;
    }

    /**
     * Tears down NSD discovery only if it was started, and always tears down the Bluetooth helper.
     */
    @Override
    public void cancelDiscover() {
        if (nsdHelper != null) {
            nsdHelper.tearDown();
        }
        BluetoothHelper.INSTANCE.onDestroy();
    }

    @Override
    public void connectDeviceByBle(int discriminator, boolean isSupportTuyaExtension, long timeoutMillis, IDiscoveryServiceListener listener) {

        // With Bluetooth disabled, the listener receives 3003 synchronously and no scan starts.
        if (!BluetoothHelper.INSTANCE.isBluetoothEnabled()) {
            listener.onError("3003", "Bluetooth is not available");
            return;
        }
        // Below API 21 the method returns without ever calling the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A flag per call, so that if the scan reports several devices only the first is
            // connected.
            AtomicBoolean isGet = new AtomicBoolean(false);
            BluetoothHelper.INSTANCE.getBluetoothDevice(discriminator, timeoutMillis, new IBluetoothScanCallback() {
                @Override
                public void onScanSuccess(BluetoothDevice bluetoothDevice) {
                    if (isGet.get()) {
                        return;
                    }
                    isGet.set(true);
                    BluetoothHelper.INSTANCE.connect(TuyaSmartSdk.getApplication(), bluetoothDevice, new MatterConnectCallback() {
                        @Override
                        public void invokeOnCancellation(BluetoothGatt exception) {
                            listener.onError("3003", "BluetoothGatt invoke on cancellation");
                        }

                        @Override
                        public void resume(BluetoothGatt bluetoothGatt) {
                            // Without the extension flag, the connection is registered and
                            // reported at once, with only bleConnectionId in the map.
                            if (isSupportTuyaExtension) {
                                BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB"));
                                // A missing service is reported with the same code as a missing
                                // characteristic.
                                if (service == null) {
                                    listener.onError("3039", "C3 UUID not exist.");
                                    return;
                                }
                                BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(UUID.fromString("64630238-8772-45F2-B87D-748A83218F04"));
                                if (bluetoothGattCharacteristic != null) {
                                    // Error codes by case: a missing service, a missing
                                    // characteristic or a null value gives 3039, a zero-length
                                    // value gives 3040, and any throwable from parsing gives 3041.
                                    byte[] value = bluetoothGattCharacteristic.getValue();
                                    if (value != null && value.length > 0) {
                                        // The bytes are decoded with the platform default charset.
                                        String valueStr = new String(value);
                                        try {
                                            // 进行激活参数的解析
                                            SetupPayloadParser setupPayloadParser = new SetupPayloadParser();
                                            OptionalQRCodeInfo.TuyaUuidInfo tuyaUuidInfo = setupPayloadParser.b(valueStr);
                                            if (tuyaUuidInfo != null) {
                                                // A JSON round trip converts the parser result into
                                                // the SDK bean, so only the properties that fastjson
                                                // writes and the bean can bind are carried over.
                                                MatterDiscoveryInfo.TuyaUuidInfo tuyaUuidInfoBean = JSON.parseObject(JSON.toJSONString(tuyaUuidInfo), MatterDiscoveryInfo.TuyaUuidInfo.class);
                                                if (tuyaUuidInfoBean != null) {
                                                    int bleConnectionId = registerGatt(bluetoothGatt);
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("tuyaUuidInfo", tuyaUuidInfoBean);
                                                    map.put("bleConnectionId", bleConnectionId);
                                                    listener.onServiceFound(map);

                                                    return;
                                                }
                                            }
                                            // A null parse result falls through to here: the
                                            // connection is still reported, but without
                                            // tuyaUuidInfo, so the pairer goes on with null UUID
                                            // fields.
                                            Map<String, Object> map = new HashMap<>();
                                            int bleConnectionId = registerGatt(bluetoothGatt);
                                            map.put("bleConnectionId", bleConnectionId);
                                            listener.onServiceFound(map);
                                        } catch (Throwable e) {
                                            listener.onError("3041", "C3 value parse error: " + e);
                                        }
                                    } else if (value != null) {
                                        listener.onError("3040", "C3 value is empty.");
                                    } else {
                                        listener.onError("3039", "C3 UUID not exist.");
                                    }
                                } else {
                                    listener.onError("3039", "C3 UUID not exist.");
                                }
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                int bleConnectionId = registerGatt(bluetoothGatt);
                                map.put("bleConnectionId", bleConnectionId);
                                listener.onServiceFound(map);
                            }
                        }
                    });
                }

                @Override
                public void onScanFailed(int errorCode) {
                    listener.onError("3003", "Bluetooth scan failed");
                }

                @Override
                public void onTimeout() {
                    listener.onError("3003", "Bluetooth scan timeout");
                }
            });

        }
    }

    @Override
    public void startDiscoveryServicesByBle(int discriminator, long timeoutMillis, IBluetoothScanCallback callback) {
        // With Bluetooth off, this reports a scan failure to the callback and returns.
        if (!BluetoothHelper.INSTANCE.isBluetoothEnabled()) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        BluetoothHelper.INSTANCE.getBluetoothDevice(discriminator, timeoutMillis, callback);
    }



    @Override
    public void startDiscoveryServicesByNsd(int discriminator, boolean isSupportExtension, IMatterNsdDiscoverListener listener) {
        nsdHelper = NsdManagerHelper.INSTANCE;
        // As on the BLE path, the flag lets only the first matching service through, even if the
        // resolver calls hostAddress again.
        AtomicBoolean isGet = new AtomicBoolean(false);
        nsdHelper.discoverService(new IHostAddressListener() {
            @Override
            public void onFailure(String type, String message) {
                listener.onError("3004", message);
            }

            @Override
            public void hostAddress(MatterDiscoveryInfo matterDiscoveryInfo) {
                if (isGet.get()) {
                    return;
                }
                // only the first service with a matching discriminator is reported
                if (matterDiscoveryInfo.discriminator == discriminator
                        && (isSupportExtension || matterDiscoveryInfo.isEnhanceCommissioningMethod())) {
                    // A service matches when its discriminator equals the requested one and either
                    // the extension flag is set or the service advertises enhanced commissioning;
                    // with the flag off, a matching discriminator alone is not enough.
                    isGet.set(true);
                    // UUID info is attached before the listener call, so the reported info already
                    // carries it; the NSD helper is torn down only after reporting.
                    parseTuyaUuid(matterDiscoveryInfo);
                    listener.matterDnsDiscover(matterDiscoveryInfo);
                    nsdHelper.tearDown();
                }
            }
        });
    }

    /**
     * Uses the same parser as the BLE characteristic; a null or empty rotating identifier is
     * skipped, and tuyaUuidInfo then stays as it was.
     */
    private void parseTuyaUuid(MatterDiscoveryInfo matterDiscoveryInfo) {
        String sri = matterDiscoveryInfo.rotatingDeviceIdentifier;
        if (!TextUtils.isEmpty(sri)) {
            try {
                SetupPayloadParser setupPayloadParser = new SetupPayloadParser();
                OptionalQRCodeInfo.TuyaUuidInfo tuyaUuidInfo = setupPayloadParser.b(sri);
                if (tuyaUuidInfo != null) {
                    MatterDiscoveryInfo.TuyaUuidInfo tuyaUuidInfoBean = JSON.parseObject(JSON.toJSONString(tuyaUuidInfo), MatterDiscoveryInfo.TuyaUuidInfo.class);
                    matterDiscoveryInfo.tuyaUuidInfo = tuyaUuidInfoBean;
                }

            } catch (Throwable e) {
                // an unparsable identifier leaves tuyaUuidInfo unset
            }
        }
    }

    /**
     * Registers the GATT connection with the controller platform, which initPlatform receives with
     * the application context on every call, and both caches the resulting ID in bleConnectionId
     * and returns it.
     */
    private int registerGatt(BluetoothGatt bluetoothGatt) {
        bleConnectionId = ChipDeviceControllerManager.getInstance().initPlatform(TuyaSmartSdk.getApplication()).a().e(bluetoothGatt);
        return bleConnectionId;
    }

    public int getBleConnectionId() {
        return bleConnectionId;
    }
}
