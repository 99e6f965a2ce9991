/*
 * Drives one Matter device pairing from a BLE scan through PASE session setup to a device-type
 * read, and reports success or failure through the pair callback. startBlePairing asks the shared
 * discovery service to find and connect to the device by its QR discriminator. The first
 * connection result is posted to the main-looper handler, which fetches a node ID and then starts
 * PASE with the QR setup PIN. When the controller reports pairing code 0, the handler looks up the
 * device pointer and reads the device type, and the final handler message fills in the device bean
 * and calls matterPairSuccess. Every failure along the way goes to reportError, which posts
 * onError to the main thread.
 */
package com.tuya.sdk.matterlib;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import chip.devicecontroller.ChipDeviceController;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.smart.android.common.utils.MainThreadPoster;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.api.IDiscoveryServiceListener;
import com.tuya.smart.sdk.api.IMatterAttributeCallback;
import com.tuya.smart.sdk.api.IMatterDevicePairCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.MatterDiscoveryInfo;
import com.tuya.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;
import com.tuya.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DevicePairer implements Handler.Callback {
    public static final String TAG = "tuya_matter _pair_device";
    /**
     * Message codes handled by handleMessage, one for each pairing stage, sent in the order 19,
     * 20, 21.
     */
    public final int MSG_CONNECTED = 19;
    public final int MSG_DEVICE_POINTER = 20;
    public final int MSG_DEVICE_TYPE = 21;

    public final TuyaMatterDeviceBean       deviceBean;
    public final MatterQRCodeInfoPayload    qrPayload;
    public       IMatterDevicePairCallback  pairCallback;
    public       DiscoverServiceImp         discoverService;
    public       ChipDeviceController       chipController;
    public       TuyaMatterModel            nodeIdProvider;
    public       MatterPairContext          builder;
    /**
     * The handler is bound to the main looper, so every handleMessage stage runs on the main
     * thread, whatever thread the discovery, controller or attribute callbacks arrive on.
     */
    public       SafeHandler                handler = new SafeHandler(Looper.getMainLooper(),this);
    /**
     * The latch starts at one for each DevicePairer, so each instance accepts a single connection
     * result; after countDown the count is zero and later results are dropped.
     */
    public       CountDownLatch             latch = new CountDownLatch(1);
    /**
     * A null builder throws IllegalArgumentException, but only after it has been stored in the
     * field; builder.getDeviceBean() must not return null, because its QR payload is read straight
     * away.
     */
    public DevicePairer(MatterPairContext builder) {
        this.builder = builder;
        if (builder == null) {
            throw new IllegalArgumentException("builder cannot be null");
        }

        deviceBean      = builder.getDeviceBean();
        qrPayload       = deviceBean.getMatterQRCodeInfoPayload();
        pairCallback    = builder.getPairCallback();
        discoverService = DiscoverServiceImp.getInstance();
        nodeIdProvider  = new TuyaMatterModel();

    }

    /**
     * Handles the three pairing stages on the main thread and always returns true, so every
     * message counts as consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECTED:
                try {
                    // The map comes from DiscoverServiceImp: it always holds bleConnectionId, but
                    // holds tuyaUuidInfo only when UUID info was parsed, so the second get may
                    // yield null and establishPase then sends null UUID fields.
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    if (map != null && map.size() > 0) {
                        // A null bleConnectionId fails on unboxing and falls into the catch below.
                        int bleConnectionId = (int) map.get("bleConnectionId");
                        MatterDiscoveryInfo.TuyaUuidInfo tuyaUuidInfo = (MatterDiscoveryInfo.TuyaUuidInfo) map.get("tuyaUuidInfo");
                        establishPase(bleConnectionId, tuyaUuidInfo, qrPayload.getSetupPinCode());
                    }

                } catch (Exception e) {
                    // malformed connection result is ignored
                }
                break;
            case MSG_DEVICE_POINTER:
                try {
                    // The node ID was stored on the bean in establishPase before PASE started, so
                    // the controller is queried with that same ID.
                    long pointer = chipController.getDeviceBeingCommissionedPointer(deviceBean.getNodeId());
                    deviceBean.setCHIPDevicePointer(pointer);
                    readFeatureMap(pointer);
                } catch (Exception e) {
                    // failure to get the device pointer is reported to the pair callback
                    reportError("3003", e.getMessage());
                }
                break;
            case MSG_DEVICE_TYPE:
                // Reached only after readFeatureMap succeeds; success is reported directly from
                // this main-thread handler rather than through MainThreadPoster.
                MatterDeviceTypeEnum matterDeviceTypeEnum = (MatterDeviceTypeEnum) msg.obj;
                deviceBean.setDeviceTypeEnum(matterDeviceTypeEnum);

                if (pairCallback != null) {
                    pairCallback.matterPairSuccess(deviceBean);
                }


                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Does nothing below API 21 (Lollipop), so on those devices no callback is ever invoked;
     * otherwise it marks the global status as the scan stage before discovery starts.
     */
    public void startBlePairing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean tuyaMatterDev = deviceBean.isTuyaMatter();
            MatterStatusKeys.currentStatus = MatterStatusKeys.SCAN_STATUS_KEY;
            discoverService.connectDeviceByBle(qrPayload.getDiscriminator(), tuyaMatterDev, builder.getTimeoutMillis(), new IDiscoveryServiceListener() {
                @Override
                public void onServiceFound(Map<String, Object> map) {
                    // Scan results may arrive more than once; the count check and countDown let
                    // only the first reach the handler.
                    if (latch != null) {
                        if (latch.getCount() < 1) {
                            return;
                        }
                        latch.countDown();
                        Message message = handler.obtainMessage();
                        message.obj = map;
                        message.what = MSG_CONNECTED;
                        handler.sendMessage(message);
                    }

                }

                @Override
                public void onError(String code, String message) {
                    // scan and connection errors are reported to the pair callback
                    reportError(code, message);
                }
            });
        }
    }

    /**
     * Clearing the field also silences reportError runnables that are already posted, because each
     * runnable reads the field again when it runs.
     */
    public void clearPairCallback(){
        if (pairCallback != null) {
            pairCallback = null;
        }
    }

    /**
     * 建立 PASE 连接
     */
    private void establishPase(int bleConnectionId, MatterDiscoveryInfo.TuyaUuidInfo tuyaUuidInfo, long pincode) {
        // With no UUID info from the connection, uuid, counter and enc stay null and nodeRecovery
        // defaults to false.
        String uuid = null;
        String counter = null;
        String enc = null;
        boolean nodeRecovery = false;
        if (tuyaUuidInfo != null) {
            uuid = tuyaUuidInfo.uuid;
            counter = tuyaUuidInfo.counter;
            enc = tuyaUuidInfo.encryptedData;
            nodeRecovery = tuyaUuidInfo.nodeIdReuseFlag;
        }
        deviceBean.setMatterDevUuid(uuid);
        // The recovery flag is sent as a JSON object string, for example {"nodeRecovery":true}.
        Map<String, Object> map = new HashMap<>();
        map.put("nodeRecovery", nodeRecovery);
        String params = JSON.toJSONString(map);
        // The node ID request is asynchronous, and PASE starts only from its onSuccess, so a
        // failed ID lookup ends pairing through onError.
        nodeIdProvider.getMatterDevNodeId(builder.getStartTime(), uuid, counter, enc, null, params, new ITuyaDataCallback<Long>() {
            @Override
            public void onSuccess(Long devId) {
                try {
                    // The fabric ID is optional; with no fabric info the bean keeps whatever
                    // fabric ID it already had.
                    FabricInfo fabricInfo = ChipDeviceControllerManager.getInstance().getFabricInfo();
                    if (fabricInfo != null) {
                        deviceBean.setFabricId(fabricInfo.fabricId);
                    }
                    // The node ID must be stored before establishPaseConnection, because the
                    // MSG_DEVICE_POINTER stage reads it back from the bean.
                    deviceBean.setNodeId(devId);
                    chipController = ChipDeviceControllerManager.getInstance().getMainController();
                    if (null == chipController) {
                        reportError("3003", "DeviceController is illegal");
                        return;
                    }

                    // The listener is installed before the PASE call so that this session's
                    // onPairingComplete reaches this pairer.
                    chipController.setCompletionListener(createCompletionListener());
                    MatterStatusKeys.currentStatus = MatterStatusKeys.PAIR_STATUS_KEY;
                    chipController.establishPaseConnection(devId, bleConnectionId, pincode);

                } catch (Exception e) {
                    reportError("3003", e.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                reportError(errorCode, errorMessage);
            }
        });
    }

    /**
     * 传递 error
     */
    private void reportError(String errorCode, String errorMsg) {
        // The callback is checked twice: here before posting, and again inside the runnable,
        // because clearPairCallback may clear the field before the post runs.
        if (pairCallback != null) {
            MainThreadPoster.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    IMatterDevicePairCallback callback = pairCallback;
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });

        }
    }

    /**
     * 监听 PASE 连接结果
     */
    public ChipDeviceController.CompletionListener createCompletionListener() {
        // Only onPairingComplete, onPairingDeleted and onNotifyChipConnectionClosed act; the other
        // callbacks are left empty. Code 0 moves on to the device-pointer stage, and any other
        // code is reported as 3003.
        return new ChipDeviceController.CompletionListener() {

            public void onConnectDeviceComplete() {
            }

            public void onStatusUpdate(int status) {
            }

            public void onPairingComplete(int code) {

                if (code == 0) {
                    // 成功
                    handler.sendEmptyMessage(MSG_DEVICE_POINTER);
                } else {
                    reportError("3003", "Device pairing failed");
                }

            }

            public void onPairingDeleted(int code) {
                reportError("3031", "pair cancel");

            }

            public void onCommissioningComplete(long nodeId, int errorCode) {
            }

            public void onCloseBleComplete() {

            }

            public void onNotifyChipConnectionClosed() {
                reportError("3030", "chip connection closed");
            }

            @Override
            public void onError(Throwable error) {
            }

            public void onOpCSRGenerationComplete(byte[] bytes) {

            }
        };
    }

    /**
     * Passes the controller's device pointer and a second argument of 0 to
     * MatterNetworkScanner.readDeviceType; the result returns to the main-looper handler as
     * MSG_DEVICE_TYPE, while errors go straight to reportError.
     */
    private void readFeatureMap(long devicePointer) {
        MatterNetworkScanner.getInstance().readDeviceType(devicePointer, 0, new IMatterAttributeCallback<MatterDeviceTypeEnum>() {
            @Override
            public void onSuccess(MatterDeviceTypeEnum matterDeviceTypeEnum) {
                Message message = handler.obtainMessage();
                message.obj = matterDeviceTypeEnum;
                message.what = MSG_DEVICE_TYPE;
                handler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                reportError(errorCode, errorMessage);
            }
        });

    }


}
