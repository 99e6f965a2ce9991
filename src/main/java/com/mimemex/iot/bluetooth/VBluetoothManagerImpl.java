/*
 * Manages one BLE GATT connection and, separately, LE device scans on Android. connect resets
 * everything through close, wraps the user callback in BleCallback and starts connectGatt with a
 * 10-second timeout message. GATT callbacks arrive off the main thread and mostly just post
 * message codes to MainHandler, which runs the connection state machine on the main looper:
 * service discovery 500 ms after connecting, delayed retries after a failed attempt, and error or
 * disconnect reports to the user. lastState is shared by both sides and decides whether a
 * disconnection counts as a failed attempt or a dropped link. For scans, mScanListenerMap pairs
 * each listener with the platform callback it registered, so stopScanBle can find it and late
 * results are dropped.
 */
package com.mimemex.iot.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.utils.VLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import unnamed.BleSdkUtils;

public class VBluetoothManagerImpl implements IVBluetoothManager {

    public final String TAG = "VBluetoothManagerImpl";

    /**
     * Limit for a single connectGatt attempt; when it passes with no state change,
     * MSG_CONNECT_OVER_TIME closes the connection and reports error 201 without retrying.
     */
    public static final int DEFAULT_CONNECT_OVER_TIME = 10000;
    public static final int DEFAULT_CONNECT_RETRY_INTERVAL = 3000;

    /**
     * Values for Message.what handled by MainHandler; they are posted both from BleCallback and
     * from the handler itself.
     */
    public static final int MSG_CONNECT_FAIL = 1;
    public static final int MSG_DISCONNECTED = 2;
    public static final int MSG_RECONNECT = 3;
    public static final int MSG_DISCOVER_SERVICES = 4;
    public static final int MSG_DISCOVER_FAIL = 5;
    public static final int MSG_DISCOVER_SUCCESS = 6;
    public static final int MSG_CONNECT_OVER_TIME = 7;
    /**
     * Standard Client Characteristic Configuration descriptor; writing it on the device turns on
     * notifications for its characteristic.
     */
    private static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Bound to the main looper, so every state transition and most user callbacks run one at a
     * time on the main thread.
     */
    public final MainHandler mHandler = new MainHandler(Looper.getMainLooper());

    /**
     * Value is a BleScanCallback on API 21+ or a LeScanCallback below; an entry exists only while
     * that listener's scan is active.
     */
    public final Map<ScanListener, Object> mScanListenerMap = new HashMap<>();

    /**
     * Replaced by connect while GATT and handler threads read it; volatile makes the new reference
     * visible to them.
     */
    public volatile BleCallback bleCallback;

    public int maxRetryCount = 10;
    /**
     * Reset to 0 by connect and incremented once per scheduled reconnect.
     */
    public int currentRetryCount = 0;
    public int connRetryInterval = DEFAULT_CONNECT_RETRY_INTERVAL;

    public BluetoothDevice bleDevice;
    public BluetoothGatt mGatt;
    /**
     * Both characteristics are set in onServicesDiscovered and cleared by close, so write does
     * nothing until discovery succeeds.
     */
    public BluetoothGattCharacteristic mWriteCharact;
    public BluetoothGattCharacteristic mNotifyCharact;

    public LastState lastState;


    public VBluetoothManagerImpl() {
    }

    public enum LastState {CONNECT_IDLE, CONNECT_CONNECTING, CONNECT_CONNECTED, CONNECT_FAILURE, CONNECT_DISCONNECT}

    private synchronized void closeBluetoothGatt() {

        if (mGatt != null) {
            mGatt.close();
        }
    }

    private synchronized void disconnectGatt() {

        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    /**
     * The count is only logged. Setting CONNECTING first means a STATE_DISCONNECTED for this
     * attempt is treated as a connect failure and retried, not as a lost link. autoConnect false
     * asks for a direct attempt.
     */
    private synchronized void realConnect(int i) {

        VLog.d(TAG, "realConnect count=" + i);
        lastState = LastState.CONNECT_CONNECTING;

        // On API levels that support it, the LE transport is forced so dual-mode devices are not
        // reached over classic Bluetooth.
        if (BleSdkUtils.isLeTransportSupported()) {
            // 指定LE传输方式连接
            mGatt = bleDevice.connectGatt(ViotSDK.getInstance().getBaseContext(), false, bleCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mGatt = bleDevice.connectGatt(ViotSDK.getInstance().getBaseContext(), false, bleCallback);
        }
        VLog.d(TAG, "realConnect mGatt=" + mGatt);

        // The timeout is cancelled by onConnectionStateChange on any state change. A null gatt
        // ends the attempt at once with onDisconnect, with no retry.
        if (mGatt != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_CONNECT_OVER_TIME;
            mHandler.sendMessageDelayed(message, DEFAULT_CONNECT_OVER_TIME);
        } else {
            lastState = LastState.CONNECT_FAILURE;
            VBluetoothGattCallback userCallback = bleCallback.getUserCallback();
            if (userCallback != null) {
                userCallback.onDisconnect();
            }
        }


    }

    /**
     * refresh is a hidden BluetoothGatt method, so it is looked up reflectively; it clears the
     * cached service list so the next connection rediscovers services. Any exception is logged and
     * ignored.
     */
    private synchronized void refreshDeviceCache() {
        try {
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (refresh != null && mGatt != null) {
                boolean success = (Boolean) refresh.invoke(mGatt);
                VLog.d(TAG, "refreshDeviceCache, is success:  " + success);
            }
        } catch (Exception e) {
            VLog.d(TAG, "exception occur while refreshing device: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Disconnect the BLE connect if BLE already connected, clear the cache that
     * held service and characteristic list, and close the Bluetooth GATT.
     */
    @Override
    public void close() {
        VLog.d(TAG, "close");
        if (mHandler != null) {
            // Drops pending timeout, retry and discovery messages. MSG_CONNECT_FAIL calls close
            // before posting its reconnect, so the new message survives.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Refresh needs a live gatt object, so it runs after disconnect and before close releases
        // the client.
        disconnectGatt();
        refreshDeviceCache();
        closeBluetoothGatt();

        if (mNotifyCharact != null) {
            mNotifyCharact = null;
        }

        if (mWriteCharact != null) {
            mWriteCharact = null;
        }

        // Handlers that set CONNECT_FAILURE do so after calling close, which overrides this IDLE;
        // MSG_DISCONNECTED sets its state before close, so it ends as IDLE.
        lastState = LastState.CONNECT_IDLE;
    }

    /**
     * Connect to BLE device.
     *
     * @param maxRetryCount     The max retries.
     * @param connRetryInterval The time interval of retry (unit:ms).
     * @param device            The Bluetooth Device.
     * @param callback          The callback.
     */
    @Override
    public void connect(int maxRetryCount, int connRetryInterval, BluetoothDevice device, VBluetoothGattCallback callback) {
        // Ends any earlier connection and its pending messages before the callback and device are
        // replaced.
        close();
        bleCallback = new BleCallback(callback);
        bleDevice = device;
        this.maxRetryCount = maxRetryCount;
        // With maxRetryCount 3 there is the first attempt plus up to 3 reconnects, 4 attempts in
        // all.
        currentRetryCount = 0;
        this.connRetryInterval = connRetryInterval;
        realConnect(0);

    }

    /**
     * Disconnect the BLE connect if BLE already connected.
     */
    @Override
    public void disconnect() {
        // Leaves the gatt open. The resulting STATE_DISCONNECTED is routed by lastState: when
        // CONNECTED it becomes MSG_DISCONNECTED, which closes, but while CONNECTING it counts as a
        // failed attempt and is retried.
        disconnectGatt();
    }

    /**
     * Start to scan BLE devices.
     *
     * @param callback The SDK BLE Device Scan Callback.
     * @return true:已启动; false:拒绝启动, 当前已在扫描状态
     */
    @Override
    public boolean startScanBle(final ScanListener callback) {
        // 已在扫描状态, 不需重复开启
        if (mScanListenerMap.get(callback) != null) {
            // The same listener cannot start a second scan until stopScanBle removes its entry.
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            BleScanCallback scanCallback = new BleScanCallback(callback);
            // The entry is added before the scanner lookup and removed if there is no scanner,
            // which happens when Bluetooth is off, so the listener can try again later.
            mScanListenerMap.put(callback, scanCallback);
            BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
            if (bluetoothLeScanner == null) {
                mScanListenerMap.remove(callback);
                return false;
            }
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();

            VLog.d(TAG, "OS 5.1 startScanBle");
            // No filters means every advertisement is reported. startScan returns nothing and
            // failures reach only onScanFailed, so true means the scan was requested, not
            // confirmed.
            bluetoothLeScanner.startScan(null, scanSettings, scanCallback);

            return true;
        } else {
            VLog.d(TAG, "OS below startScanBle");
            // Re-checks the map so results that arrive after stopScanBle are dropped.
            BluetoothAdapter.LeScanCallback leCallback = (device, rssi, scanRecord) -> {
                if (mScanListenerMap.get(callback) != null) {
                    callback.onLeScan(device, rssi, scanRecord);
                }
            };
            mScanListenerMap.put(callback, leCallback);
            // The entry is removed if the legacy scan refused to start, so a later call with this
            // listener is not rejected.
            boolean started = adapter.startLeScan(leCallback);
            if (!started) {
                mScanListenerMap.remove(callback);
            }
            return started;
        }
    }

    /**
     * Stop the scanning of BLE device.
     */
    @Override
    public void stopScanBle(ScanListener callback) {
        // Removed before any early return, so results still in flight are dropped even if the
        // adapter or scanner is gone.
        Object scanCallback = mScanListenerMap.remove(callback);
        if (scanCallback == null) {
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The stored callback's runtime type picks which stop call matches the start call that
            // registered it.
            if (scanCallback instanceof ScanCallback) {
                BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    return;
                }

                VLog.d(TAG, "stopScanBle");
                bluetoothLeScanner.stopScan((ScanCallback) scanCallback);
            } else {
                VLog.d(TAG, "stopScanBle");
                adapter.stopLeScan((BluetoothAdapter.LeScanCallback) scanCallback);
            }
        } else {
            VLog.d(TAG, "stopScanBle");
            adapter.stopLeScan((BluetoothAdapter.LeScanCallback) scanCallback);
        }
    }


    /**
     * Write data to BLE device.
     *
     * @param data The bytes to write.
     */
    @Override
    public void write(byte[] data) {
        // Uses the characteristic's current write type; the outcome reaches the user through
        // onCharacteristicWrite.
        if (mWriteCharact != null) {
            mWriteCharact.setValue(data);
            mGatt.writeCharacteristic(mWriteCharact);
        }
    }

    /**
     * Runs the connection state machine; BleCallback only feeds it messages.
     */
    public final class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Read once per message; it is the callback of the latest connect call.
            VBluetoothGattCallback userCallback = bleCallback.getUserCallback();
            switch (msg.what) {
                // Only reached from CONNECTED, so a lost link is reported without any retry.
                case MSG_DISCONNECTED: {
                    VLog.d(TAG, "MSG_DISCONNECTED");

                    lastState = LastState.CONNECT_DISCONNECT;

                    close();
                    if (userCallback != null) {
                        userCallback.onDisconnect();
                    }
                    break;
                }

                // Only reached from CONNECTING. With maxRetryCount 2, the counts go 0→1 and 1→2
                // with a reconnect after each; the third failure finds 2 < 2 false and reports
                // onDisconnect.
                case MSG_CONNECT_FAIL: {
                    VLog.d(TAG, "MSG_CONNECT_FAIL");

                    close();

                    if (currentRetryCount < maxRetryCount) {
                        VLog.d(TAG, "Connect fail, try reconnect " + connRetryInterval + " millisecond later");
                        currentRetryCount++;
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_RECONNECT;
                        mHandler.sendMessageDelayed(message, connRetryInterval);
                    } else {
                        // 重连超过最大次数,认为断开连接
                        lastState = LastState.CONNECT_FAILURE;

                        // 回调通知给用户
                        if (userCallback != null) {
                            userCallback.onDisconnect();
                        }
                    }
                    break;
                }

                case MSG_RECONNECT: {
                    realConnect(currentRetryCount);
                    break;
                }

                // onConnect is reported once discovery has started. If it cannot start, or there
                // is no gatt, DISCOVER_FAIL is posted with arg1 0.
                case MSG_DISCOVER_SERVICES: {
                    if (mGatt != null) {
                        if (!mGatt.discoverServices()) {
                            Message message = mHandler.obtainMessage();
                            message.what = MSG_DISCOVER_FAIL;
                            mHandler.sendMessage(message);
                        } else {
                            if (userCallback != null) {
                                userCallback.onConnect(mGatt);
                            }
                        }
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_DISCOVER_FAIL;
                        mHandler.sendMessage(message);
                    }
                    break;
                }

                case MSG_DISCOVER_FAIL: {
                    close();

                    lastState = LastState.CONNECT_FAILURE;

                    if (userCallback != null) {
                        int arg1 = msg.arg1;
                        // arg1 is set only by onServicesDiscovered for a missing service or
                        // characteristic; otherwise it is 0 and 202 is reported.
                        userCallback.onError(arg1 > 0 ? arg1 : 202);
                    }
                    break;
                }

                case MSG_DISCOVER_SUCCESS: {
                    // Posted just after the descriptor write is issued, so onServicesDiscovered
                    // reaches the user before onReadWriteEnable.
                    lastState = LastState.CONNECT_CONNECTED;

                    // 回调通知给用户
                    if (userCallback != null) {
                        userCallback.onServicesDiscovered();
                    }
                    break;
                }

                case MSG_CONNECT_OVER_TIME: {
                    close();

                    lastState = LastState.CONNECT_FAILURE;

                    if (userCallback != null) {
                        userCallback.onError(201);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs on the Bluetooth callback thread. Connection and discovery events go through
     * MainHandler, but data, descriptor and MTU events call the user directly on that thread.
     */
    public class BleCallback extends BluetoothGattCallback {

        public final VBluetoothGattCallback mUserCallback;

        public BleCallback(VBluetoothGattCallback callback) {
            mUserCallback = callback;
        }

        public VBluetoothGattCallback getUserCallback() {
            return mUserCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onConnectionStateChange status=%d, newState=%d",
                    status, newState));
            mGatt = gatt;

            // Any state change, including an unexpected one, ends the connect timeout.
            mHandler.removeMessages(MSG_CONNECT_OVER_TIME);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_DISCOVER_SERVICES;
                    // 延迟500ms后启动服务发现
                    mHandler.sendMessageDelayed(message, 500);
                    break;
                // In IDLE, FAILURE or DISCONNECT nothing is posted; for example, the disconnect
                // that close itself causes arrives after lastState is IDLE and is ignored.
                case BluetoothProfile.STATE_DISCONNECTED: {
                    if (lastState == LastState.CONNECT_CONNECTING) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_CONNECT_FAIL;
                        mHandler.sendMessage(msg);
                    } else if (lastState == LastState.CONNECT_CONNECTED) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MSG_DISCONNECTED;
                        mHandler.sendMessage(msg);
                    }

                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onServicesDiscovered status=%d", status));
            // A failed discovery posts DISCOVER_FAIL with arg1 0, so the user sees 202.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                for (BluetoothGattService service : gatt.getServices()) {
                    VLog.d(TAG, "UUID_SERVICE--->" + service.getUuid());
                }
                // A missing service, write characteristic or notify characteristic gives arg1 202,
                // 223 or 224, checked in that order.
                BluetoothGattService service = gatt.getService(UUID_SERVICE);
                if (service == null) {
                    VLog.d(TAG, "Discover service failed");
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_DISCOVER_FAIL;
                    msg.arg1 = 202;
                    mHandler.sendMessage(msg);

                    return;
                }

                mWriteCharact = service.getCharacteristic(UUID_WRITE_CHARACTERISTIC);
                if (mWriteCharact == null) {
                    VLog.d(TAG, "Get write characteristic failed");
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_DISCOVER_FAIL;
                    msg.arg1 = 223;
                    mHandler.sendMessage(msg);
                    return;
                }

                mNotifyCharact = service.getCharacteristic(UUID_NOTIFICATION_CHARACTERISTIC);
                if (mNotifyCharact == null) {
                    VLog.d(TAG, "Get notification characteristic failed");
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_DISCOVER_FAIL;
                    msg.arg1 = 224;
                    mHandler.sendMessage(msg);
                    return;
                }

                // 启用本地数据监听
                gatt.setCharacteristicNotification(mNotifyCharact, true);

                // 设备端启用Notification
                List<BluetoothGattDescriptor> descriptors = mNotifyCharact.getDescriptors();
                // A write is issued only for the client configuration descriptor of the notify
                // characteristic. MSG_DISCOVER_SUCCESS is sent right after issuing it, before any
                // onDescriptorWrite result arrives.
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    VLog.d(TAG, "descriptor--->" + descriptor.getUuid());
                    // If the notify characteristic has no such descriptor, nothing is written and
                    // onDescriptorWrite never fires, so onReadWriteEnable is not called even
                    // though discovery succeeds.
                    if (!CCC_DESCRIPTOR_UUID.equals(descriptor.getUuid())) {
                        continue;
                    }
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DISCOVER_SUCCESS;
                mHandler.sendMessage(msg);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DISCOVER_FAIL;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            VLog.d(TAG, "onCharacteristicChanged--->" + Arrays.toString(characteristic.getValue()));
            // Compared by reference with the cached notify characteristic; changes on other
            // characteristics are only logged.
            if (characteristic == mNotifyCharact) {
                mUserCallback.onRead(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onCharacteristicWrite status=%d", status));
            // Writes to characteristics other than the cached write characteristic are not passed
            // on.
            if (characteristic == mWriteCharact) {
                mUserCallback.onWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            VLog.d(TAG, String.format(Locale.ENGLISH, "onDescriptorWrite status=%d", status));
            // Any failed descriptor write closes the connection and reports 206, directly on the
            // callback thread.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mUserCallback.onReadWriteEnable(gatt);
            } else {
                close();
                mUserCallback.onError(206);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status){
            VLog.d(TAG, String.format(Locale.ENGLISH, "onMtuChanged status=%d, mtu=%d", status, mtu));
            // Forwarded unchanged, whatever the status.
            mUserCallback.onMtuChanged(gatt, mtu, status);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class BleScanCallback extends ScanCallback {

        public ScanListener mScanListener;

        public BleScanCallback(ScanListener callback) {
            this.mScanListener = callback;
        }

        public void onScanDevice(ScanResult result) {
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();
            // An empty scan record is passed on as null.
            byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();

            // 重新确认已在扫描状态, 防止在停止扫描后仍触发回调
            if (mScanListenerMap.get(mScanListener) != null) {
                mScanListener.onLeScan(device, rssi, scanRecord);
            }
        }


        @Override
        public void onScanFailed(int errorCode) {
            // Only logged: the listener is not told, and its map entry stays, so startScanBle with
            // it returns false until stopScanBle is called.
            VLog.e(TAG, "BleScanCallback onScanFailed : " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onScanDevice(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Each result in the batch is checked against the map separately, as single results
            // are.
            for (ScanResult scanResult : results) {
                onScanDevice(scanResult);
            }
        }
    }

}
