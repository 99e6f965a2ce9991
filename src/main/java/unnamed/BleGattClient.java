/*
 * Drives a BLE provisioning session on Android. It scans for adverts whose service-UUID record
 * matches and whose manufacturer data is at least 14 bytes, opens one GATT connection per address
 * in gatts, discovers the target service, enables indications, and then exchanges framed TLV
 * packets over the write and indicate characteristics. Most GATT operations are not run directly:
 * they are wrapped in BleRequest objects and passed to bleService, and the request held in
 * bleService.d decides how checkDeviceWithInfo and onDescriptorWrite act. The callbacks cast the
 * service's listener to BleConfigNetManager and update its address, reassembly fields and state,
 * so the manager and this client share session state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.SparseArray;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleTLV;
import com.jd.smartcloudmobilesdk.confignet.ble.core.AdRecord;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleRequest;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BluetoothLeDevice;

import com.xxx.ConnectionMarker;
import com.xxx.DeviceCallback;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE Gatt 客户端
 */
@SuppressLint("NewApi")
public class BleGattClient implements ConnectionMarker, DeviceCallback {

    /**
     * Used as the Android Context for system services and connectGatt, and as the receiver of
     * request results; its h field holds the listener that every callback casts to
     * BleConfigNetManager.
     */
    public BleService bleService;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * One open BluetoothGatt per device address. checkDevice fills it and disconnect empties it.
     * It stays null when the device lacks the BLE feature, because only that constructor branch
     * creates it.
     */
    public Map<String, BluetoothGatt> gatts;
    public AsyncTask<Void, Void, Boolean> scanTask;
    public LollipopScanCallback scanCallback;
    public boolean scanning;
    /**
     * Consecutive failed characteristic writes, shared by all addresses. onCharacteristicWrite
     * re-queues the write while this is below 2 and resets it to 0 on any successful write.
     */
    public int writeRetryCount;
    /**
     * Retries made after status 133 connection failures. It is capped at 4 and reset to 0 by any
     * connection callback with GATT_SUCCESS status.
     */
    public int connectRetryCount;
    /**
     * Filters each advertisement and, for a match, posts message 5 carrying a BleDevice to the
     * manager's handler. It returns silently while bleService or its listener is null. Otherwise
     * it writes the scanned address to the manager even for adverts that do not match.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            BleService service = bleService;
            if (service == null) {
                return;
            }
            BleServiceListener listener = service.h;
            if (listener == null) {
                return;
            }
            BleConfigNetManager manager = (BleConfigNetManager) listener;
            manager.address = device.getAddress();

            /* 解析广播数据 */
            SparseArray records = new BluetoothLeDevice(device, rssi, scanRecord,
                    System.currentTimeMillis()).a.a;
            // Flattens the parsed advertising records from the SparseArray into a list, in
            // ascending key order.
            ArrayList recordList;
            if (records == null) {
                recordList = null;
            } else {
                recordList = new ArrayList<>(records.size());
                for (int index = 0; index < records.size(); index++) {
                    recordList.add(records.valueAt(index));
                }
            }
            Collection recordCollection = Collections.unmodifiableCollection(recordList);
            if (recordCollection.size() <= 0) {
                return;
            }

            // Later records overwrite earlier ones. serviceMatched reflects only the last type-3
            // record and manufacturerData only the last type-255 record, so an advert with two
            // service lists matches only if the final list equals SERVICE_UUID_DATA.
            boolean serviceMatched = false;
            byte[] manufacturerData = null;
            for (AdRecord record : (Collection<AdRecord>) recordCollection) {
                int type = record.b;
                if (type == 3) {
                    /* 服务UUID列表 */
                    serviceMatched = Arrays.equals(record.c, BleConstants.SERVICE_UUID_DATA);
                    continue;
                }
                if (type == 255) {
                    /* 厂商自定义数据 */
                    manufacturerData = record.c;
                }
            }

            // All three conditions are required. For example, a matching service record with 13
            // bytes of manufacturer data is ignored. activeAbility is stored on the manager before
            // message 5 is posted, so it is already set when the handler receives the device.
            if (serviceMatched && manufacturerData != null && manufacturerData.length >= 14) {
                BleDevice bleDevice = new BleDevice(device, manufacturerData);
                manager.activeAbility = bleDevice.hasActiveAbility();
                Object[] deviceArgs = {bleDevice};
                manager.sendMessage(Message.obtain(manager.handler, 5, deviceArgs), 0L);
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class LollipopScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothAdapter.LeScanCallback callback = leScanCallback;
            if (callback != null) {
                callback.onLeScan(result.getDevice(), result.getRssi(),
                        result.getScanRecord().getBytes());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            BleService service = bleService;
            if (service != null) {
                service.d();
            }
        }
    }

    /**
     * 构造
     *
     * @param bleService
     */
    public BleGattClient(BleService bleService) {
        // Without the BLE feature only bleService.b() runs, leaving bluetoothAdapter and gatts
        // null. With the feature, gatts is created even when no adapter is returned, in which case
        // bleService.a() is called first.
        this.bleService = bleService;

        /* 设备是否支持BLE */
        if (!bleService.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.bleService.b();
        } else {
            BluetoothManager bm = (BluetoothManager) this.bleService
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bm.getAdapter();
            /* 设备是否支持蓝牙 */
            if (bluetoothAdapter == null) {
                this.bleService.a();
            }
            gatts = new HashMap<String, BluetoothGatt>();
        }
    }

    /**
     * Stores and returns the same flag, so a caller holding the client can set and test it in one
     * expression.
     */
    public static boolean setScanning(BleGattClient client, boolean scanning) {
        client.scanning = scanning;
        return scanning;
    }

    /**
     * Opens a direct connection (autoConnect false) whose results arrive in
     * gattCallback.onConnectionStateChange. A null gatt drops any old entry for the address;
     * otherwise put overwrites it, so the map holds the latest gatt per address. A true result
     * only means the attempt started.
     */
    @Override
    public boolean checkDevice(String address) {
        /* 根据蓝牙地址连接gatt服务器 */
        BluetoothGatt gatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(
                bleService, false, gattCallback);
        if (gatt == null) {
            /* 没有获取到gatt对象 */
            gatts.remove(address);
            return false;
        }
        /* 保存gatt对象 */
        gatts.put(address, gatt);
        return true;
    }

    /**
     * Applies the notification change named by the request in bleService.d. It first sets the
     * local setCharacteristicNotification switch, then writes the matching value to the descriptor
     * looked up with BleService.j. NOTIFICATION writes ENABLE_NOTIFICATION_VALUE, INDICATION
     * writes ENABLE_INDICATION_VALUE, and STOP_NOTIFICATION or any other type writes
     * DISABLE_NOTIFICATION_VALUE. It returns false at the first failing step; true only means the
     * descriptor write was issued, and its outcome comes to onDescriptorWrite.
     */
    @Override
    public boolean checkDeviceWithInfo(String address, BleCharacteristicHolder characteristicHolder) {
        BleRequest request = bleService.d;
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            return false;
        }

        if (characteristicHolder == null) {
            return false;
        }

        // Only STOP_NOTIFICATION turns local delivery off; every other request type enables it.
        boolean enabled = (request.a != BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION);

        /* 设置是否侦听通道上的改变 */
        if (!gatt.setCharacteristicNotification(characteristicHolder.characteristic, enabled)) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristicHolder.characteristic.getDescriptor(
                BleService.j);
        if (descriptor == null) {
            return false;
        }

        byte[] value;
        if (request.a == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION) {
            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        } else if (request.a == BleRequest.RequestType.CHARACTERISTIC_INDICATION) {
            value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        } else {
            value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        }

        if (!descriptor.setValue(value)) {
            return false;
        }

        return gatt.writeDescriptor(descriptor);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Each path stops the scan with the callback object it uses. On API 21+ that is the
        // BluetoothLeScanner with scanCallback; below that it is the adapter with leScanCallback.
        if (bluetoothAdapter == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (scanCallback != null) {
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner != null) {
                    try {
                        bluetoothLeScanner.stopScan(scanCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared even after a caught exception, so a second stopScan does nothing. It
                    // is kept only when no scanner could be obtained.
                    scanCallback = null;
                }
            }
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * gatt的回调方法
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Any non-success status tears the connection down. Status 133 additionally starts a fresh
        // checkDevice: with the counter starting at 0 this allows four retries (counts 0 to 3)
        // before giving up. A success status resets the counter. STATE_CONNECTED then reports
        // CONNECT_GATT success and queues service discovery.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            final String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                /* 服务连接失败 */
                bleService.a(gatt.getDevice());
                // disconnect removes the address from gatts before the retry below stores a new
                // gatt under it.
                disconnect(address);
                gatt.close();

                /* 133错误时重试连接 */
                if (status == 133 && connectRetryCount < 4) {
                    checkDevice(address);
                    connectRetryCount++;
                }
                return;
            }
            connectRetryCount = 0;

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                /* 连接成功 */
                BluetoothDevice device = gatt.getDevice();
                BleServiceListener listener = bleService.h;
                if (listener != null) {
                    BleConfigNetManager manager = (BleConfigNetManager) listener;
                    manager.updateState(10);
                    manager.appendLog("onConnected address = " + device.getAddress());
                    manager.address = device.getAddress();
                }
                /* 标记此gatt连接成功 */
                bleService.a(device.getAddress(), BleRequest.RequestType.CONNECT_GATT, true);
                /* 发现服务 */
                bleService
                        .a(new BleRequest(BleRequest.RequestType.DISCOVER_SERVICE, address));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A normal disconnect gets the same cleanup as a failed status, but no retry.
                bleService.a(gatt.getDevice());
                disconnect(address);
                gatt.close();
            }
        }

        // On success it looks up SERVICE_UUID through the manager's client, queues an indication
        // request for the indicate characteristic, and stores the write characteristic on the
        // manager. It then starts the exchange: with encryptMode 2 it sends the app public key as
        // tag 65273 (sequence 0, type 3) and waits for the device key in onCharacteristicChanged;
        // otherwise it sends config data immediately. DISCOVER_SERVICE success is reported after
        // those requests are queued, and also when the listener is null or the service is missing.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();

            if (status != BluetoothGatt.GATT_SUCCESS) {
                /* 标记发现服务失败 */
                bleService.a(address,
                        BleRequest.RequestType.DISCOVER_SERVICE, false);
            } else {

                BluetoothDevice device = gatt.getDevice();
                BleServiceListener listener = bleService.h;
                if (listener != null) {
                    BleConfigNetManager manager = (BleConfigNetManager) listener;
                    manager.appendLog("onServicesDiscovered address = " + device.getAddress());
                    manager.address = device.getAddress();
                    // manager.gattClient is cast to BleGattClient, so the manager must hold this
                    // kind of client or the cast throws.
                    BleGattServiceWrapper service = ((BleGattClient) manager.gattClient)
                            .findService(device.getAddress(), BleConstants.SERVICE_UUID);
                    if (service == null) {
                        new ClassCastException("ble gatt service is empty");
                    } else {
                        /* 打开indication通道 */
                        BleCharacteristicHolder indicateHolder =
                                service.getCharacteristic(BleConstants.INDICATE_CHARACTERISTIC_UUID);
                        if (indicateHolder != null) {
                            BleGattClient client = (BleGattClient) manager.gattClient;
                            // The indication request is queued only while the address still has an
                            // open gatt.
                            BluetoothGatt indicateGatt = client.gatts.get(device.getAddress());
                            if (indicateGatt != null) {
                                client.bleService.a(new BleRequest(
                                        BleRequest.RequestType.CHARACTERISTIC_INDICATION,
                                        indicateGatt.getDevice().getAddress(), indicateHolder));
                            }
                        }
                        manager.writeCharacteristic =
                                service.getCharacteristic(BleConstants.WRITE_CHARACTERISTIC_UUID);
                        if (manager.writeCharacteristic == null) {
                            new ClassCastException("ble write character is empty");
                        } else if (manager.packetConfig.encryptMode == 2) {
                            /* 发送应用公钥 */
                            byte[] publicKey = JDSmartConfig.getInstance().getPublicKey();
                            if (publicKey != null) {
                                manager.sendTlv(0, 3, new BleTLV(65273, publicKey));
                            }
                        } else {
                            manager.sendConfigData(manager.packetConfig.nextSequence(), 3);
                        }
                    }
                }
                /* 标记发现服务成功 */
                bleService.a(device.getAddress(),
                        BleRequest.RequestType.DISCOVER_SERVICE, true);
            }
        }

        // Acts only when the request in bleService.d is one of the three notification types; other
        // descriptor writes are ignored. A failure is always reported as
        // CHARACTERISTIC_NOTIFICATION, even for an indication or stop request. Success goes
        // through a different bleService.a overload per type: (address, true) for notification,
        // (address) for indication and (address, false) for stop.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            String address = gatt.getDevice().getAddress();
            BleRequest request = bleService.d;
            if (request.a == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION
                    || request.a == BleRequest.RequestType.CHARACTERISTIC_INDICATION
                    || request.a == BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION) {

                if (status != BluetoothGatt.GATT_SUCCESS) {
                    bleService.a(address,
                            BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, false);
                } else {
                    descriptor.getCharacteristic().getUuid().toString();
                    if (request.a == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION) {
                        bleService.a(address, true);
                    } else if (request.a == BleRequest.RequestType.CHARACTERISTIC_INDICATION) {
                        bleService.a(address);
                    } else {
                        bleService.a(address, false);
                    }
                }
            }
        }

        // Reports READ_CHARACTERISTIC with a flag that is true only for GATT_SUCCESS; the value
        // read is not passed on here.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                bleService.a(address,
                        BleRequest.RequestType.READ_CHARACTERISTIC, false);
            } else {
                bleService.a(address,
                        BleRequest.RequestType.READ_CHARACTERISTIC, true);
            }
        }

        // A failed write is re-queued through enqueueWrite with a new holder around the same
        // characteristic object. The counter allows two retries, three attempts in all: failures
        // at counts 0 and 1 are retried, and the failure seen at 2 is reported as
        // WRITE_CHARACTERISTIC false. On success while the manager is sending packets, it counts
        // the packet, sets state 3 and posts message 1 before reporting success to bleService.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();

            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (writeRetryCount < 2) {
                    /* 重试写入 */
                    BleCharacteristicHolder holder = new BleCharacteristicHolder(characteristic);
                    enqueueWrite(address, holder, "");
                    writeRetryCount++;
                } else {
                    /* 标记写入失败 */
                    bleService.a(address,
                            BleRequest.RequestType.WRITE_CHARACTERISTIC, false);
                }
            } else {
                writeRetryCount = 0;
                /* 写入成功 */
                BluetoothDevice device = gatt.getDevice();
                BleServiceListener listener = bleService.h;
                if (listener != null) {
                    BleConfigNetManager manager = (BleConfigNetManager) listener;
                    manager.address = device.getAddress();
                    if (manager.sendingPackets) {
                        manager.sentPacketCount++;
                        manager.updateState(3);
                        manager.sendMessage(Message.obtain(manager.handler, 1, null), 0L);
                    }
                }
                /* 标记写入成功 */
                bleService.a(address,
                        BleRequest.RequestType.WRITE_CHARACTERISTIC, true);
            }
        }

        // Reassembles indicated packets into manager.packetData and, once the last packet arrives,
        // parses TLVs and acts on the operate type. Processing ends for a null listener, a raw
        // value under 5 bytes, or an empty decoded result; the manager's address is updated before
        // the length checks.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            BluetoothDevice device = gatt.getDevice();
            byte[] value = characteristic.getValue();
            BleServiceListener listener = bleService.h;
            if (listener == null) {
                return;
            }
            BleConfigNetManager manager = (BleConfigNetManager) listener;
            manager.address = device.getAddress();
            if (value == null || value.length < 5) {
                return;
            }
            // All framing below applies to the decoded bytes, not the raw characteristic value.
            byte[] data = JDSmartConfig.getInstance().decodeForJdJoylink2Ble(value);
            if (data == null || data.length == 0) {
                return;
            }
            manager.appendLog("接收蓝牙数据：" + ByteUtils.bytesToHex(data));

            /* 分包拼接 */
            if (data.length < 2) {
                return;
            }
            // Byte 1 is the packet index. Packet 0 carries the packet count in byte 0, the operate
            // type in byte 5 and a little-endian length in bytes 6 and 7, with payload from byte
            // 8. Later packets carry payload from byte 4, hence the 8- and 4-byte minimums.
            int packetIndex = data[1] & 0xff;
            if (packetIndex == 0 && data.length < 8) {
                return;
            }
            if (packetIndex != 0 && data.length < 4) {
                return;
            }
            if (packetIndex == 0) {
                manager.lastPacketIndex = packetIndex;
                manager.packetCount = data[0] & 0xff;
                manager.operateType = data[5] & 0xff;
                manager.dataLength = ByteUtils.bytesToInt(Arrays.copyOfRange(data, 6, 8),
                        ByteOrder.LITTLE_ENDIAN);
                manager.packetData = Arrays.copyOfRange(data, 8, data.length);
            } else if (packetIndex == manager.lastPacketIndex + 1) {
                manager.lastPacketIndex = packetIndex;
                byte[] part = Arrays.copyOfRange(data, 4, data.length);
                manager.packetData = ByteUtils.concat(manager.packetData, part);
            } else {
                // After a reset packetCount - 1 is -2, which no unsigned index from 0 to 255
                // equals, so the check below returns until a new packet 0 arrives.
                manager.packetCount = -1;
                manager.lastPacketIndex = -1;
                manager.operateType = -1;
                manager.dataLength = -1;
                manager.packetData = null;
            }
            // The message is complete when the index reaches packetCount - 1. With a count of 3,
            // index 2 triggers parsing; with a count of 1, packet 0 alone does.
            if (packetIndex != manager.packetCount - 1) {
                return;
            }

            /* 最后一包，解析TLV */
            byte[] payload = manager.packetData;
            int operateType = manager.operateType;
            int dataLength = manager.dataLength;
            if (payload == null || payload.length == 0 || manager.configCallback == null) {
                return;
            }
            List<BleTLV> tlvList = new ArrayList<>();
            if (payload.length != 0) {
                int offset = 0;
                // Each TLV is a 2-byte little-endian tag, a 1-byte length and the value. For
                // example, bytes 01 02 03 AA BB CC give tag 513, length 3, value AA BB CC, and
                // move offset to 6. Parsing stops at dataLength, at the payload end, when the
                // length byte is missing, at a tag 0 with length 0, or when a value would run past
                // the payload.
                while (offset < dataLength && offset < payload.length) {
                    int tagEnd = offset + 2;
                    if (tagEnd >= payload.length) {
                        break;
                    }
                    int tag = ByteUtils.bytesToInt(Arrays.copyOfRange(payload, offset, tagEnd),
                            ByteOrder.LITTLE_ENDIAN);
                    int valueStart = tagEnd + 1;
                    int valueLength = payload[tagEnd] & 0xff;
                    if (tag == 0 && valueLength == 0) {
                        break;
                    }
                    if (valueStart + valueLength > payload.length) {
                        break;
                    }
                    offset = valueStart + valueLength;
                    byte[] tlvValue = Arrays.copyOfRange(payload, valueStart, offset);
                    tlvList.add(new BleTLV(tag, valueLength, tlvValue));
                }
                tlvList = Collections.unmodifiableList(tlvList);
            }

            // The tag 65272 value is passed to sharedSecret, then config data is sent, completing
            // the encrypted start begun in onServicesDiscovered. Without that tag, or with a null
            // value, nothing is sent.
            if (operateType == 17) {
                /* 设备公钥 */
                for (BleTLV tlv : tlvList) {
                    if (tlv.getTag() == 65272) {
                        byte[] devicePublicKey = tlv.getValue();
                        if (devicePublicKey == null) {
                            return;
                        }
                        JDSmartConfig.getInstance().sharedSecret(devicePublicKey);
                        manager.sendConfigData(manager.packetConfig.nextSequence(), 3);
                        return;
                    }
                }
                return;
            }

            // Type 19 acts on the first decisive TLV. Tag 65273 triggers sendTlv(0, 1) with an
            // empty tag 65272. A zero result in 65271, 65270 or 65275 posts message 9; when the
            // device lacks active ability it first sends tag 65266 (only in configMode 2) and
            // disconnects. A non-zero result lets the loop continue to later TLVs.
            if (operateType == 19) {
                for (BleTLV tlv : tlvList) {
                    if (tlv.getTag() == 65273) {
                        manager.sendTlv(0, 1, new BleTLV(65272, 0, new byte[0]));
                        return;
                    }
                    if (tlv.getTag() == 65271 || tlv.getTag() == 65270 || tlv.getTag() == 65275) {
                        /* 收到写入WiFi信息响应 */
                        int result = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                        if (result == 0) {
                            if (!manager.activeAbility) {
                                if (manager.configMode == 2) {
                                    manager.sendTlv(manager.packetConfig.nextSequence(), 3,
                                            new BleTLV(65266, new byte[]{1}));
                                }
                                manager.disconnect(manager.address);
                            }
                            manager.sendMessage(Message.obtain(manager.handler, 9, null), 0L);
                            return;
                        }
                    } else if (tlv.getTag() == 65266) {
                        /* 收到BLE断开连接响应 */
                        int result = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                        // The manager disconnects whatever the result. Only result 0 clears
                        // connected, sets state 4 and releases the manager; a non-zero result
                        // keeps scanning the list.
                        manager.disconnect(manager.address);
                        if (result == 0) {
                            manager.connected = false;
                            manager.updateState(4);
                            manager.release();
                            return;
                        }
                    }
                }
                return;
            }

            // Types 22 and 23 handle every TLV in the list, not only the first. Tag 65265 goes to
            // notifyStatus and is acknowledged with 65265 {0} under type 7 only for type 23;
            // status 2 without active ability also sends 65266 {1}. Tag 65532 is turned from hex
            // to text and reported as status 9.
            if (operateType == 22 || operateType == 23) {
                for (BleTLV tlv : tlvList) {
                    if (tlv.getTag() == 65265) {
                        int wifiStatus = ByteUtils.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                        manager.notifyStatus(manager.deviceId, wifiStatus, "");
                        if (operateType == 23) {
                            manager.sendTlv(manager.packetConfig.nextSequence(), 7,
                                    new BleTLV(65265, new byte[]{0}));
                        }
                        if (!manager.activeAbility && wifiStatus == 2) {
                            manager.sendTlv(manager.packetConfig.nextSequence(), 3,
                                    new BleTLV(65266, new byte[]{1}));
                        }
                        continue;
                    }
                    if (tlv.getTag() == 65264) {
                        ByteUtils.hexToString(ByteUtils.bytesToHex(tlv.getValue()));
                        continue;
                    }
                    if (tlv.getTag() == 65532) {
                        String message = ByteUtils.hexToString(ByteUtils.bytesToHex(tlv.getValue()));
                        manager.notifyStatus(manager.deviceId, 9, message);
                    }
                }
            }
        }
    };

    /**
     * 读取通道
     *
     * @param deviceAddress
     * @param holder
     * @return 操作成功或者失败
     */
    @Override
    public boolean sendCommand(String deviceAddress,
                               BleCharacteristicHolder holder) {
        // Starts a read whose value arrives in onCharacteristicRead; returns false when the
        // address has no open gatt.
        BluetoothGatt gatt = gatts.get(deviceAddress);
        if (gatt == null) {
            return false;
        }
        return gatt.readCharacteristic(holder.characteristic);
    }

    /**
     * 写通道
     *
     * @param deviceAddress
     * @param holder
     * @return 操作成功或者失败
     */
    @Override
    public boolean dispatchCommand(String deviceAddress,
                                   BleCharacteristicHolder holder) {
        // Writes the characteristic with whatever value it already holds. The outcome arrives in
        // onCharacteristicWrite, where failures may be re-queued.
        BluetoothGatt gatt = gatts.get(deviceAddress);
        if (gatt == null) {
            return false;
        }

        return gatt.writeCharacteristic(holder.characteristic);
    }

    /**
     * 写入
     * @param deviceAddress 设备MAC地址
     * @param holder 通道
     * @param info
     * @return 是否已加入写入请求
     */
    public boolean enqueueWrite(String deviceAddress, BleCharacteristicHolder holder, String info) {
        // Does not write immediately. It wraps the holder in a WRITE_CHARACTERISTIC request
        // addressed with the gatt's own device address and passes it to bleService.a. true means
        // the request was handed over; that requires an open gatt for the address and a non-null
        // holder.
        BluetoothGatt gatt = gatts.get(deviceAddress);
        if (gatt == null) {
            return false;
        }

        if (holder == null) {
            return false;
        }

        BleRequest request = new BleRequest(
                BleRequest.RequestType.WRITE_CHARACTERISTIC,
                gatt.getDevice().getAddress(), holder, info);

        bleService.a(request);

        return true;
    }

    /**
     * 断开连接
     *
     * @param deviceAddress
     */
    public void disconnect(String deviceAddress) {
        // The entry is removed first, so later calls for this address find no gatt and return
        // false or null. An unknown address does nothing.
        if (gatts.containsKey(deviceAddress)) {
            BluetoothGatt gatt = gatts.remove(deviceAddress);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                bleService.a(gatt.getDevice());
            }
        }
    }

    /**
     * 获取服务
     *
     * @param deviceAddress
     * @param serviceUuid
     * @return 蓝牙服务
     */
    public BleGattServiceWrapper findService(String deviceAddress,
                                             UUID serviceUuid) {
        // Returns null when the address has no gatt or getService finds no such service, so
        // lookups only succeed after discovery has completed.
        BluetoothGatt gatt = gatts.get(deviceAddress);
        if (gatt == null) {
            return null;
        }

        BluetoothGattService gattService = gatt.getService(serviceUuid);
        if (gattService == null) {
            return null;
        }

        return new BleGattServiceWrapper(gattService);
    }

    /**
     * 发现服务
     *
     * @param deviceAddress
     * @return 是否成功开始发现服务
     */
    public boolean discoverServices(String deviceAddress) {
        // The discovered services arrive in onServicesDiscovered. If discovery cannot start, the
        // connection is torn down at once and removed from gatts.
        BluetoothGatt gatt = gatts.get(deviceAddress);
        if (gatt == null) {
            return false;
        }

        boolean opResult = gatt.discoverServices();
        if (!opResult) {
            disconnect(deviceAddress);
        }

        return opResult;
    }

}
