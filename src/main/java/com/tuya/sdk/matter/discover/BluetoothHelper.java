/*
 * Finds a Matter device over BLE by product id, then opens a GATT connection to it and reports the
 * outcome. getBluetoothDevice runs a low-latency scan filtered on CHIP_UUID service data built
 * from the product id. The first match or a timer ends the scan. connect replaces any earlier
 * connection and wraps the platform BLE manager's gatt callback in GattCallbackProxy. The proxy
 * forwards every event and drives the steps that follow: service discovery, an MTU request, a
 * characteristic read, and a single resume or cancellation sent to MatterConnectCallback. It also
 * retries status 62 and 133 failures. Shared state is bleGatt, retryCount, mTimer,
 * mBluetoothScanCallback and connectionId. openGatt must run on the main looper thread, which is
 * why retries are posted to mHandler.
 */
package com.tuya.sdk.matter.discover;

import android.Manifest;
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
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import chip.platform.BleCallback;

import com.tuya.sdk.matter.api.IBluetoothScanCallback;
import com.tuya.sdk.matter.api.MatterConnectCallback;
import com.tuya.sdk.matterlib.BluetoothManager;
import com.tuya.sdk.matterlib.PermissionUtils;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * connect registers this helper as the platform BLE manager's BleCallback, which is how
 * onCloseBleComplete reaches it.
 */
public enum BluetoothHelper implements BleCallback {

    INSTANCE;

    public final String TAG = "tuya_matter BluetoothManager";

    /**
     * Null on a device without Bluetooth. In that case isBluetoothEnabled returns false and
     * getBluetoothDevice reports SCAN_FAILED_INTERNAL_ERROR.
     */
    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Each scan gets a new timer. stopBleScan or onDestroy cancels it, which also drops the
     * pending timeout task.
     */
    public Timer mTimer;
    public IBluetoothScanCallback mBluetoothScanCallback;
    /**
     * Starts at 0. onCloseBleComplete and onNotifyChipConnectionClosed set it back to 0.
     */
    public int connectionId = 0;
    public static final String CHIP_UUID = "0000FFF6-0000-1000-8000-00805F9B34FB";
    public static final String C3_UUID = "64630238-8772-45F2-B87D-748A83218F04";
    /**
     * The current connection. connect closes it before opening a new one, and a proxy closes it
     * only while it still points at that proxy's own gatt.
     */
    public BluetoothGatt bleGatt;
    /**
     * Bound to the main looper. Scan results, scan failures and connect retries are posted here,
     * and checkRuntime compares against its thread.
     */
    public Handler mHandler;
    /**
     * Scan timeout in milliseconds. A nonzero timeout argument replaces it, and the new value
     * stays for later scans.
     */
    public long mTimeout = 10000;
    public static int GATT_CONNECT_RETRY_MAX_COUNT = 3;
    /**
     * One counter shared by every GattCallbackProxy, counting 62/133 retries of the current
     * attempt.
     */
    public int retryCount = 0;

    BluetoothHelper() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Throws unless called on the main looper thread. When openGatt is reached through connect,
     * the exception is caught there and becomes a cancellation.
     */
    private void checkRuntime() {
        Thread currentThread = Thread.currentThread();
        if (currentThread != mHandler.getLooper().getThread()) {
            throw new IllegalStateException("Thread Context Illegal");
        }
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }


    /**
     * Reports at most one device, because the first match stops the scan. Failure and success are
     * posted to the main thread, while onTimeout runs on the Timer thread. Any exception,
     * including the null-adapter one below, is caught at the end and reported through onScanFailed.
     */
    public void getBluetoothDevice(int pid, long timeout, IBluetoothScanCallback callback) {
        try {
            // A timeout of 0 keeps the previous value, which is 10000 ms unless an earlier call
            // changed it.
            if (timeout != 0) {
                mTimeout = timeout;
            }
            if (bluetoothAdapter == null) {
                throw new IllegalStateException("bluetoothAdapter must not be null");
            }
            if (!bluetoothAdapter.isEnabled()) {
                String message = "BluetoothAdapter isEnabled = " + bluetoothAdapter.isEnabled();
                // enable() only asks for the adapter to turn on. If the LE scanner is still
                // unavailable, the method returns below without calling the callback.
                bluetoothAdapter.enable();
            }
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner == null) {
                return;
            }
            // Kept in a field so the posted runnables and the timeout task all read it. A success
            // sets it to null after reporting.
            mBluetoothScanCallback = callback;
            mTimer = new Timer();

            ScanCallback scanCallback = new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    stopBleScan(scanner, this);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBluetoothScanCallback != null) {
                                mBluetoothScanCallback.onScanFailed(errorCode);
                            }
                        }
                    });

                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    stopBleScan(scanner, this);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBluetoothScanCallback != null) {
                                mBluetoothScanCallback.onScanSuccess(result.getDevice());
                                mBluetoothScanCallback = null;
                            }
                        }
                    });
                }
            };
            byte[] serviceData = getServiceData(pid);
            List<ScanFilter> scanFilters = new ArrayList<>();
            scanFilters.add(initScanFilters(serviceData));
            ScanSettings settings = initScanSettings();
            // Without BLUETOOTH_SCAN the method returns before scanning and schedules no timeout,
            // so the callback is never called.
            if (PermissionUtils.lacksPermission(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)) {
                return;
            }
            scanner.startScan(scanFilters, settings, scanCallback);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    stopBleScan(scanner, scanCallback);
                    if (mBluetoothScanCallback != null) {
                        mBluetoothScanCallback.onTimeout();
                    }
                }
            };

            // Armed only after startScan. The first result or failure calls stopBleScan, which
            // cancels mTimer, so this task then does not run.
            mTimer.schedule(task, mTimeout);
        } catch (Exception e) {
            if (callback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
                    }
                });
            }
        }

    }

    /**
     * Builds three bytes from the low 12 bits of pid: a zero byte, then the low byte, then the
     * bits above it. For pid 0x1234, v = 0x234, giving {0x00, 0x34, 0x02}.
     */
    private byte[] getServiceData(int pid) {
        int v = pid & 0xFFF;
        return new byte[]{
                (byte) 0,          // S0
                (byte) v,          // S1
                (byte) (v >> 8),   // S2
        };
    }

    /**
     * Only advertisements that carry service data under CHIP_UUID matching the bytes from
     * getServiceData pass the filter.
     */
    private ScanFilter initScanFilters(byte[] serviceData) {
        return new ScanFilter.Builder()
                .setServiceData(new ParcelUuid(UUID.fromString(CHIP_UUID)), serviceData)
                .build();
    }

    private ScanSettings initScanSettings() {
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }


    /**
     * Any exception is swallowed. Once a step throws, the steps after it are skipped.
     */
    private void stopBleScan(BluetoothLeScanner scanner, ScanCallback scanCallback) {
        try {
            mTimer.cancel();
            bluetoothAdapter.cancelDiscovery();
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized with closeGattSerice and the proxy's close check, so a connection is torn down
     * and replaced as one step. Returns without calling connectCallback when Bluetooth is off or
     * BLUETOOTH_CONNECT is missing. Any exception, including the thread check in openGatt, becomes
     * invokeOnCancellation with whatever bleGatt holds at that moment.
     */
    public synchronized void connect(Context context, BluetoothDevice device, MatterConnectCallback connectCallback) {
        try {
            if (!isBluetoothEnabled()){
                return;
            }
            if (PermissionUtils.lacksPermission(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)) {
                return;
            }

            BluetoothGattCallback gattCallback = getBluetoothGattCallback(device, connectCallback);
            String message = "current bond status is :" + device.getBondState();
            // Once the old connection is closed and bleGatt cleared, the old proxy no longer
            // matches bleGatt, so its later failure events cannot close the new connection.
            closeGattSerice();
            openGatt(context, device, gattCallback);
            message = "add connection success connection id is:  " + connectionId;
            // After this registration, the platform reports closed BLE connections through
            // onCloseBleComplete.
            BluetoothManager.getInstance().getPlatform(context).getBleManager().setBleCallback(this);
        } catch (Exception e) {
            connectCallback.invokeOnCancellation(bleGatt);
        }
    }

    /**
     * The platform's own gatt callback still receives every event. The proxy adds retries, the
     * discovery and MTU chain, and the single result for connectCallback.
     */
    private BluetoothGattCallback getBluetoothGattCallback(BluetoothDevice device, MatterConnectCallback connectCallback) {
        BluetoothGattCallback gattCallback = BluetoothManager.getInstance().getPlatform(TuyaSmartSdk.getApplication()).getBleManager().getGattCallback();
        return new GattCallbackProxy(gattCallback, device, connectCallback);
    }

    /**
     * Calls disconnect and then close to release the client. Clearing the field lets the next
     * openGatt and the proxy's identity check see that no connection is live.
     */
    final synchronized void closeGattSerice() {
        if (bleGatt != null) {
            bleGatt.disconnect();
            bleGatt.close();
            bleGatt = null;
        }
    }

    /**
     * Destroy to stop all scan action.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }

        if (mBluetoothScanCallback != null) {
            mBluetoothScanCallback = null;
        }
        closeGattSerice();
    }

    /**
     * Closes the client but leaves the reference in bleGatt, then sets connectionId back to 0.
     */
    public void onNotifyChipConnectionClosed(int i) {
        if (bleGatt != null) {
            bleGatt.close();
        }
        connectionId = 0;
    }

    public static String format(String message, Object... args) {
        return String.format(Locale.getDefault(), message, args);
    }


    /**
     * Is Marshmallow.
     *
     * @return {@code true} yes, {@code false} no
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Is High android API lollipop.
     *
     * @return {@code true} yes, {@code false} no
     */
    public static boolean isHighLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Calls the four-argument connectGatt by reflection to ask for LE transport. If that fails it
     * falls back to the three-argument form, and returns null when both fail.
     */
    private BluetoothGatt connectGattApi21(Context context, BluetoothDevice device, boolean autoConnect, BluetoothGattCallback gattCallback) {
        BluetoothGatt gatt = null;
        try {
            Method connectGattMethod = device.getClass().getMethod("connectGatt"
                    , Context.class, boolean.class, BluetoothGattCallback.class, int.class);
            gatt = (BluetoothGatt) connectGattMethod.invoke(device, context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                gatt = device.connectGatt(context, false, gattCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
                gatt = null;
            }
        }
        return gatt;
    }

    /**
     * connect to device.
     */
    public void openGatt(Context context, BluetoothDevice device, BluetoothGattCallback gattCallback) {
        // Off the main looper thread this throws IllegalStateException to the caller.
        checkRuntime();
        format("openGatt for %s", device.getAddress());
        // Covers callers that reach openGatt directly. connect has already cleared bleGatt through
        // closeGattSerice.
        if (bleGatt != null) {
            format("Previous gatt not closed");
            bleGatt.close();
        }
        try {
            // autoConnect is false on every branch, so each attempt is a direct connection.
            // bleGatt is null if the chosen call throws or returns null.
            if (isMarshmallow()) {
                // Specify TRANSPORT_LE connection on API level 23 and above
                bleGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else if (isHighLollipop()) {
                // Try to connect using hidden method with transport parameter on API level 21 and higher
                bleGatt = connectGattApi21(context, device, false, gattCallback);
            } else {
                bleGatt = device.connectGatt(context, false, gattCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One proxy is built per connect call. Its finished flag and its connectCallback therefore
     * belong to that attempt, while retryCount and bleGatt are shared with the helper.
     */
    class GattCallbackProxy extends BluetoothGattCallback {
        private final BluetoothGattCallback delegate;
        private final BluetoothDevice device;
        private final MatterConnectCallback connectCallback;
        // Set once the caller has been resumed or cancelled, so it hears of this connection once.
        private final AtomicBoolean finished = new AtomicBoolean(false);

        GattCallbackProxy(BluetoothGattCallback delegate, BluetoothDevice device, MatterConnectCallback connectCallback) {
            this.delegate = delegate;
            this.device = device;
            this.connectCallback = connectCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            String message = gatt.getDevice().getName() + ".onConnectionStateChange status = " + status + ", newState= " + newState;
            delegate.onConnectionStateChange(gatt, status, newState);
            // Success clears the retry count and starts service discovery. onServicesDiscovered
            // then continues the chain with the MTU request.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                retryCount = 0;
                gatt.discoverServices();
            } else {
                // Only this callback's own connection is closed, not one opened since by connect.
                synchronized (BluetoothHelper.this) {
                    if (bleGatt == gatt) {
                        closeGattSerice();
                    }
                }
                // Status 62 means that Gatt client has failed to start the connection. It should try again.
                // retryCount grows only when a retry task runs, and is reset once a connection
                // succeeds or the retries run out, so the limit counts retries per connection.
                if ((status == 62 || status == 133) && retryCount < GATT_CONNECT_RETRY_MAX_COUNT) {
                    // The retry runs on mHandler's main thread, as openGatt requires. For example,
                    // a first 133 failure posts a retry with retryCount 0. Retries raise it to 1,
                    // 2 and 3, and the fourth failure in a row goes to cancellation.
                    mHandler.postDelayed(new RetryConnectTask(), 5000);
                } else {
                    // Also reached when an established connection later drops. The finished flag
                    // keeps the caller from receiving a second result.
                    retryCount = 0;
                    if (finished.compareAndSet(false, true)) {
                        connectCallback.invokeOnCancellation(gatt);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            delegate.onServicesDiscovered(gatt, status);
            if (gatt != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Requests 247 whenever gatt is non-null. MtuChangedTask later resumes the
                    // caller only if exactly this value was granted.
                    gatt.requestMtu(247);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String message = gatt.getDevice().getName() + ".onCharacteristicRead: " + characteristic.getUuid() + " status: " + status;
            delegate.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String message = gatt.getDevice().getName() + ".onCharacteristicWrite: " + characteristic.getUuid() + " status: " + status;
            delegate.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String message = ".onCharacteristicChanged: " + characteristic.getUuid();
            delegate.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String message = gatt.getDevice().getName() + ".onDescriptorRead: " + descriptor.getUuid() + " status: " + status;
            delegate.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String message = gatt.getDevice().getName() + ".onDescriptorWrite: " + descriptor.getUuid() + " status: " + status;
            delegate.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            String message = gatt.getDevice().getName() + ".onReadRemoteRssi: ->  status " + status;
            delegate.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            String message = gatt.getDevice().getName() + ".onReadRemoteRssi: -> " + rssi + " status " + status;
            delegate.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            String message = gatt.getDevice().getName() + "onMtuChanged: connecting to CHIP device" + " mtu: " + mtu;
            super.onMtuChanged(gatt, mtu, status);

            // These are the same UUID strings as CHIP_UUID and C3_UUID. The read's data reaches
            // the delegate through onCharacteristicRead, and the boolean here only says whether
            // the read was started.
            BluetoothGattService service = gatt.getService(UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB"));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("64630238-8772-45F2-B87D-748A83218F04"));
                if (characteristic != null) {
                    String readMessage = "read Characteristic 3 Result " + gatt.readCharacteristic(characteristic);
                }
            }

            // The delegate learns the new MTU, and the caller gets its result, only after this
            // 1000 ms delay on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new MtuChangedTask(gatt, mtu, status), 1000);
        }

        /**
         * Holds the values from onMtuChanged for the delayed step, keeping the gatt object that
         * was passed in rather than the current bleGatt.
         */
        class MtuChangedTask implements Runnable {
            int mtu;
            int status;
            BluetoothGatt gatt;

            MtuChangedTask(BluetoothGatt gatt, int mtu, int status) {
                this.mtu = mtu;
                this.status = status;
                this.gatt = gatt;
            }

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    delegate.onMtuChanged(gatt, mtu, status);
                }
                if (null != connectCallback && finished.compareAndSet(false, true)) {
                    // resume is called only when exactly 247 was negotiated. With any other MTU,
                    // invokeOnCancellation is called instead.
                    if (mtu == 247){
                        connectCallback.resume(gatt);
                    } else {
                        connectCallback.invokeOnCancellation(gatt);
                    }

                }
            }
        }

        /**
         * Runs from mHandler, so connect and openGatt execute on the main thread. It reuses the
         * same device and connectCallback, so a later success still resumes the original caller
         * through a new proxy.
         */
        class RetryConnectTask implements Runnable {

            @Override
            public void run() {
                retryCount++;
                connect(TuyaSmartSdk.getApplication(), device, connectCallback);
            }
        }
    }

    public int getConnectionId() {
        return connectionId;
    }

    @Override
    public void onCloseBleComplete(int i) {
        // Reached through the registration made in connect. Only the id is reset, and bleGatt is
        // left as it is.
        connectionId = 0;
    }

    /**
     * Reads b[0] to b[3] as a big-endian int, so {0x00, 0x00, 0x01, 0x02} gives 258. Fewer than
     * four bytes throw ArrayIndexOutOfBoundsException, and bytes past the fourth are ignored.
     */
    public static int byteArrayToInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (b[i] & 0x000000FF) << shift;
        }
        return value;
    }
}
