/*
 * Drives Matter device onboarding: it parses "MT:" setup codes into payload beans, looks up
 * product info, races NSD against BLE discovery, and then pairs or commissions the device through
 * task objects, reporting results to caller callbacks. Each flow creates a fresh single-count
 * commissionLatch that works as a once-only gate: whichever of success, error or a timeout counts
 * it down first wins, and later events see a zero count and return. Timeouts are delayed messages
 * or a runnable on the main-looper handler; handleMessage turns a due message into an error
 * callback followed by cancelActivator. cancelActivator tears down tasks, pending handler work and
 * discovery. When the shared MatterStatusKeys.currentStatus is set and not unknown, it also closes
 * controller state and resets that status. A successful commissioning registers the device with
 * the fabric manager, logs an event and may notify the added commission listeners.
 */
package com.tuya.sdk.matterlib;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import chip.devicecontroller.ChipDeviceController;
import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.matter.api.IBluetoothScanCallback;
import com.tuya.sdk.matter.api.IMatterNsdDiscoverListener;
import com.tuya.sdk.matter.business.ModuleBusiness;
import com.tuya.sdk.matter.discover.BluetoothHelper;
import com.tuya.sdk.matter.discover.NsdManagerHelper;
import com.tuya.sdk.matter.presenter.TuyaMatterDeviceConnectManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.log.ITuyaLogPlugin;
import com.tuya.smart.sdk.api.IDiscoveryServiceListener;
import com.tuya.smart.sdk.api.IMatterDevicePairCallback;
import com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback;
import com.tuya.smart.sdk.api.ITuyaMatterDevActivator;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MatterDiscoveryInfo;
import com.tuya.smart.sdk.bean.MatterProductInfoBean;
import com.tuya.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.tuya.smart.sdk.bean.MatterQrCodeInfo;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;
import com.tuya.smart.sdk.builder.MatterCommissionBuilder;
import com.tuya.smart.sdk.enums.DiscoveryCapability;
import com.tuya.smart.sdk.enums.OptionalQRCodeInfoTypeEnum;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;

public class TuyaMatterDeviceActivatorImpl implements ITuyaMatterDevActivator, Handler.Callback {
    public static final String TAG = "tuya_matter _TuyaMatterDeviceActivatorImpl";
    /**
     * Bound to the main looper with this object as its callback, so delayed COMMISSION_TIMEOUT_MSG
     * and PAIR_TIMEOUT_MSG arrive in handleMessage on the main thread; every timer in the class is
     * posted to and removed from this handler.
     */
    public final SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * handleMessage reports both of these codes with error code "3044"; only the callback that is
     * notified differs, the activator callback for 501 and the pair callback for 502.
     */
    public static final int COMMISSION_TIMEOUT_MSG = 501;
    public static final int PAIR_TIMEOUT_MSG = 502;
    /**
     * Held weakly and read only on the timeout path in handleMessage, which skips the error report
     * when get() returns null; the per-flow listener wrappers keep their own strong reference to
     * the callback.
     */
    public WeakReference<IMatterDevicePairCallback> pairCallback;
    public WeakReference<ITuyaMatterActivatorCallback> activatorCallback;
    /**
     * Task of the current commissioning flow; cancelActivator releases it and nulls it, so a later
     * cancel does not release it twice.
     */
    public TokenCommissionTask commissionTask;
    public DevicePairer pairingTask;
    /**
     * A HashSet, so adding the same listener twice keeps one entry; listeners are only told about
     * devices that pass the isTripartiteOrTyWifiMatter check in notifyCommissionSuccess.
     */
    public Set<IDeviceCommissionListener> commissionListeners = new HashSet<>();
    /**
     * Replaced with a new count-1 latch by every flow; a count of 0 means the current flow already
     * has its outcome, and every callback and timer checks that before acting.
     */
    public CountDownLatch commissionLatch;
    /**
     * Current device bean; cancelActivator reads its node id, and 0 means no node was assigned, so
     * controller teardown is skipped.
     */
    public TuyaMatterDeviceBean matterDeviceBean;
    /**
     * Only set by startDiscoveryServices, which reports "3034" through it when neither discovery
     * path has reported within the timeout.
     */
    public Runnable timeoutRunnable;
    public final TuyaMatterModel productInfoFetcher = new TuyaMatterModel();

    @Override
    public void addCommissionListener(IDeviceCommissionListener commissionListener) {
        // Listeners are never removed here; each stays registered for every later successful
        // commissioning on this instance.
        commissionListeners.add(commissionListener);
    }

    @Override
    public void cancelActivator() {
        // Steps run in a fixed order: stop timers and close the latch first, so that callbacks
        // still in flight see a finished flow; then drop the tasks and discovery; only after that
        // touch controller state. Any Throwable is swallowed, so cancel never throws to its
        // caller.
        try {
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            // Counting down here makes any late success or error wrapper return at its count check
            // instead of reporting after the cancel.
            if (commissionLatch != null && commissionLatch.getCount() > 0) {
                commissionLatch.countDown();
            }
            if (handler != null) {
                handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                handler.removeMessages(PAIR_TIMEOUT_MSG);
                // Passing null clears every runnable and message on this handler, not just the two
                // timeout codes removed above.
                handler.removeCallbacksAndMessages(null);
            }
            if (commissionTask != null) {
                commissionTask.release();
                commissionTask = null;
            }

            if (pairingTask != null) {
                pairingTask.clearPairCallback();
                pairingTask = null;
            }

            DiscoverServiceImp.getInstance().cancelDiscover();

            // With no active status the method returns here, and in that case the weak callback
            // references below are left set.
            if (MatterStatusKeys.currentStatus == null
                    || TextUtils.equals(MatterStatusKeys.currentStatus, MatterStatusKeys.UNKNOWN_STATUS)) {
                return;
            }

            // A missing bean or node id 0 means nothing was commissioned on the controller, so
            // only the status is reset.
            if (matterDeviceBean == null || matterDeviceBean.getNodeId() == 0L) {
                MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;
                return;
            }

            long nodeId = matterDeviceBean.getNodeId();

            ChipDeviceControllerManager manager = ChipDeviceControllerManager.getInstance();
            ChipDeviceController chipDeviceController = manager.getMainController();
            if (chipDeviceController == null) {
                MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;
                return;
            }

            // A connection id of 0 is treated as having no BLE connection, so the platform call is
            // skipped.
            int connId = DiscoverServiceImp.getInstance().getBleConnectionId();

            if (connId != 0) {
                manager.initPlatform(TuyaSmartSdk.getApplication()).a().b(connId);
            }

            chipDeviceController.b();

            // The status picks the extra teardown: the CASE status disconnects the session for
            // this fabric id and node id, and the activator status stops MatterActivatorManager's
            // activation.
            if (TextUtils.equals(MatterStatusKeys.currentStatus, MatterStatusKeys.CASE_STATUS_KEY)) {
                TuyaMatterDeviceConnectManager.INSTANCE.disconnect(manager.getFabricId(), nodeId);
            }
            if (TextUtils.equals(MatterStatusKeys.currentStatus, MatterStatusKeys.ACTIVATOR_STATUS_KEY)) {
                MatterActivatorManager.getInstance().stopActivating();
            }

            if (activatorCallback != null) {
                activatorCallback.clear();
                activatorCallback = null;
            }

            if (pairCallback != null) {
                pairCallback.clear();
                pairCallback = null;
            }

            // The status is reset last, so a second cancelActivator call takes the early return at
            // the status check and skips the controller calls.
            MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;

        } catch (Throwable e) {
        }
    }

    @Override
    public MatterQRCodeInfoPayload checkMatterCodeInvalid(String qrCode) {
        MatterQRCodeInfoPayload matterQRCodeInfoPayload;
        if (qrCode.startsWith("MT:")) {
            matterQRCodeInfoPayload = parsePayload(qrCode);
            if (matterQRCodeInfoPayload == null) {
                matterQRCodeInfoPayload = new MatterQRCodeInfoPayload();
                matterQRCodeInfoPayload.isMatterDevice(false);
            } else {
                matterQRCodeInfoPayload.isMatterDevice(true);
            }
        } else {
            matterQRCodeInfoPayload = new MatterQRCodeInfoPayload();
            matterQRCodeInfoPayload.isMatterDevice(false);
        }
        return matterQRCodeInfoPayload;
    }

    @Override
    public void checkTuyaMatterDevice(MatterQRCodeInfoPayload matterQRCodeInfoPayload, ITuyaResultCallback<MatterProductInfoBean> tuyaResultCallback) {
        String vendorId = matterQRCodeInfoPayload.getVendorId();
        String productId = matterQRCodeInfoPayload.getProductId();
        String devId = matterQRCodeInfoPayload.getDevId();

        String attributes;
        int type;
        if (!TextUtils.isEmpty(devId)) {
            type = 1;
            Map<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("devId", devId);
            attributes = JSON.toJSONString(stringStringHashMap);
        } else {
            type = 0;
            attributes = "";
        }
        productInfoFetcher.getMatterProductInfo(vendorId, productId, type, attributes, tuyaResultCallback);
    }

    @Override
    public void continueCommissioningAfterAttestationFailure(long deviceId, long setupPinCode, boolean isContinue) {
        try {
            if (commissionLatch != null && commissionLatch.getCount() != 0L) {
                ChipDeviceControllerManager chipDeviceControllerManager = ChipDeviceControllerManager.getInstance();
                ChipDeviceController chipDeviceController = chipDeviceControllerManager.getMainController();
                if (chipDeviceController != null) {
                    chipDeviceController.d(setupPinCode, isContinue);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (commissionLatch != null && commissionLatch.getCount() > 0) {
            switch (msg.what) {
                case COMMISSION_TIMEOUT_MSG:
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    ITuyaMatterActivatorCallback callback = activatorCallback.get();
                    if (callback != null) {
                        callback.onError("3044", " device commission timeout");
                    }
                    break;
                case PAIR_TIMEOUT_MSG:
                    handler.removeMessages(PAIR_TIMEOUT_MSG);
                    IMatterDevicePairCallback iMatterDevicePairCallback = pairCallback.get();
                    if (iMatterDevicePairCallback != null) {
                        iMatterDevicePairCallback.onError("3044", "pair device timeout");
                    }
                    break;
                default:
                    break;
            }

            // The count-down comes before cancelActivator, so cancel finds the latch already at
            // zero and does not count it again; late task callbacks then return at their own
            // checks.
            commissionLatch.countDown();
            cancelActivator();
        }
        return false;
    }

    @Override
    public void pairMatterDevice(final MatterQRCodeInfoPayload matterQRCodeInfoPayload, final long spaceId, final long timeout, final long pairTimeout, final IMatterDevicePairCallback callback) {
        if (matterQRCodeInfoPayload == null) {
            if (callback == null) {
                throw new IllegalArgumentException("MatterQRCodeInfoPayload is empty.");
            }
            callback.onError("3013", "MatterQRCodeInfoPayload is empty");
            return;
        }

        MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;

        Set<DiscoveryCapability> discoveryCapabilities = matterQRCodeInfoPayload.getDiscoveryCapabilities();
        if (discoveryCapabilities == null || discoveryCapabilities.size() <= 0) {
            return;
        }

        if (discoveryCapabilities.contains(DiscoveryCapability.BLE)) {
            matterDeviceBean = new TuyaMatterDeviceBean();

            // Pairing starts only after the product lookup succeeds, and the access type and
            // product id from the lookup are copied onto the new bean first. Arguments reach
            // pairDevice as (timeout, pairTimeout, spaceId), which fill its timeout,
            // commissionTimeout and startTime parameters.
            checkTuyaMatterDevice(matterQRCodeInfoPayload, new ITuyaResultCallback<MatterProductInfoBean>() {
                @Override
                public void onSuccess(MatterProductInfoBean result) {
                    matterDeviceBean.setAccessType(result.getAccessType());
                    matterDeviceBean.setTuyaProductId(result.getProductId());
                    pairDevice(matterQRCodeInfoPayload, timeout, pairTimeout, spaceId, matterDeviceBean, callback);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        } else if (discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK)) {
            if (callback != null) {
                callback.onError("3013", "The current device capability is ON_NETWORK");
            }
        } else if (discoveryCapabilities.contains(DiscoveryCapability.SOFT_AP)) {
            callback.onError("3013", "The current device capability is SOFT_AP");
        }
    }

    @Override
    public void startCommissionDevice(MatterQRCodeInfoPayload matterQRCodeInfoPayload, String token, long spaceId, long timeout, final long commissionTimeout, final ITuyaMatterActivatorCallback callback) {
        logCommissionStart(token, null);
        MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;
        if (matterQRCodeInfoPayload == null) {
            if (callback == null) {
                throw new IllegalArgumentException("MatterQRCodeInfoPayload is empty.");
            }
            callback.onError("3013", "MatterQRCodeInfoPayload is empty");
            return;
        }

        matterDeviceBean = new TuyaMatterDeviceBean();
        matterDeviceBean.setSpaceId(spaceId);

        // Once the lookup succeeds, the product data and the payload are stored on the bean before
        // token commissioning starts; spaceId goes in as that method's startTime. A lookup error
        // goes straight to the caller, and no latch or timer is created.
        checkTuyaMatterDevice(matterQRCodeInfoPayload, new ITuyaResultCallback<MatterProductInfoBean>() {
            @Override
            public void onSuccess(MatterProductInfoBean result) {
                matterDeviceBean.setAccessType(result.getAccessType());
                matterDeviceBean.setTuyaProductId(result.getProductId());
                matterDeviceBean.setMatterQRCodeInfoPayload(matterQRCodeInfoPayload);
                startTokenCommissioningInternal(token, timeout, commissionTimeout, spaceId, callback);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void startDiscoveryServices(MatterQRCodeInfoPayload matterQRCodeInfoPayload, long timeout, IDiscoveryServiceListener listener) {
        if (matterQRCodeInfoPayload == null) {
            if (listener == null) {
                throw new IllegalArgumentException("MatterQRCodeInfoPayload is empty.");
            }
            listener.onError("3013", "MatterQRCodeInfoPayload is empty");
            return;
        }

        // Single-element arrays act as mutable flags that the anonymous listeners can write: error
        // marks that BLE has failed or timed out, and exitDiscovery marks that NSD has failed.
        final boolean[] error = new boolean[]{false};
        final boolean[] exitDiscovery = new boolean[]{false};

        commissionLatch = new CountDownLatch(1);
        // Fires after timeout ms. It reports "3034" only if nothing has closed the latch by then;
        // otherwise it just removes itself.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (commissionLatch.getCount() < 1) {
                    handler.removeCallbacks(this);
                    return;
                }
                listener.onError("3034", "out of time");
                commissionLatch.countDown();
            }
        };
        handler.postDelayed(timeoutRunnable, timeout);

        // Both flags start false, and the NSD path sets exactly one of them to true. The BLE path
        // sends its own map that has only isActivator=true.
        final Map<String, Object> result = new HashMap<>();
        result.put("isShare", false);
        result.put("isActivator", false);

        Set<DiscoveryCapability> discoveryCapabilities = matterQRCodeInfoPayload.getDiscoveryCapabilities();
        // Whether the payload offers ON_NETWORK is passed to NSD discovery together with the
        // discriminator.
        boolean isOnNetwork = discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK);
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(matterQRCodeInfoPayload.getDiscriminator(), isOnNetwork, new IMatterNsdDiscoverListener() {

            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo info) {
                if (commissionLatch.getCount() < 1) {
                    return;
                }
                // The timer is removed and the latch closed before the listener is called, so
                // neither the timeout nor the BLE path can report a second result.
                handler.removeCallbacks(timeoutRunnable);
                commissionLatch.countDown();

                // A device that advertises the enhanced commissioning method is reported as
                // isShare; any other device is reported as isActivator.
                if (info.isEnhanceCommissioningMethod()) {
                    result.put("isShare", true);
                } else {
                    result.put("isActivator", true);
                }
                // BluetoothHelper.onDestroy here matches the NSD tearDown on the BLE-found path,
                // so the side that lost the race gets its own shutdown call.
                BluetoothHelper.INSTANCE.onDestroy();
                listener.onServiceFound(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (commissionLatch.getCount() < 1) {
                    return;
                }
                // NSD failure alone never reports. For example, if BLE fails first, error is true
                // and nothing is sent; when NSD fails later it sees error and reports NSD's own
                // code. In the reverse order the BLE side reports "3004".
                exitDiscovery[0] = true;
                // Report the failure only once BLE discovery has failed as well.
                if (error[0]) {
                    commissionLatch.countDown();
                    handler.removeCallbacks(timeoutRunnable);
                    BluetoothHelper.INSTANCE.onDestroy();
                    listener.onError(errorCode, errorMessage);
                }
            }
        });

        DiscoverServiceImp.getInstance().startDiscoveryServicesByBle(matterQRCodeInfoPayload.getDiscriminator(), timeout, new IBluetoothScanCallback() {


            @Override
            public void onScanSuccess(BluetoothDevice device) {
                if (commissionLatch.getCount() < 1) {
                    return;
                }
                // The latch is closed first so that a concurrent NSD result returns at its count
                // check; NSD is then torn down and the timer cancelled.
                commissionLatch.countDown();
                NsdManagerHelper.INSTANCE.tearDown();
                handler.removeCallbacks(timeoutRunnable);
                Map<String, Object> bleDeviceInfo = new HashMap<>();
                bleDeviceInfo.put("isActivator", true);
                listener.onServiceFound(bleDeviceInfo);
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (commissionLatch.getCount() < 1) {
                    return;
                }
                // If NSD has not failed yet, this only sets the flag, and the report is left to
                // the NSD error path or to the timeout runnable.
                error[0] = true;
                // Report the failure only once NSD discovery has failed as well.
                if (exitDiscovery[0]) {
                    handler.removeCallbacks(timeoutRunnable);
                    commissionLatch.countDown();
                    NsdManagerHelper.INSTANCE.tearDown();
                    listener.onError("3004", "BLE discover services fail");
                }
            }

            @Override
            public void onTimeout() {
                // A BLE timeout counts as a BLE failure for the both-failed rule but leaves the
                // latch open, so a later NSD error can still report, or else the "3034" timer
                // does.
                error[0] = true;
            }
        });
    }

    /**
     * The pairMatterDevice call passes its spaceId in as startTime, which is stored both as the
     * bean's space id and as the context start time. timeout drives the PAIR_TIMEOUT_MSG timer,
     * and commissionTimeout becomes the context timeout.
     */
    private void pairDevice(MatterQRCodeInfoPayload payload, long timeout, long commissionTimeout, long startTime, TuyaMatterDeviceBean deviceBean, final IMatterDevicePairCallback callback) {
        pairCallback = new WeakReference(callback);
        commissionLatch = new CountDownLatch(1);
        // Any pending pair timer is removed before the new one is posted, so only one
        // PAIR_TIMEOUT_MSG is queued; controller sessions are then cleaned before pairing begins.
        handler.removeMessages(PAIR_TIMEOUT_MSG);
        handler.sendEmptyMessageDelayed(PAIR_TIMEOUT_MSG, timeout);
        ChipDeviceControllerManager.getInstance().cleanSession();

        deviceBean.setMatterQRCodeInfoPayload(payload);
        deviceBean.setSpaceId(startTime);

        MatterPairContext matterPairContext = new MatterPairContext();
        // The wrapper keeps a strong reference to the caller's callback and forwards only the
        // first outcome. Success removes the timer but does not cancel; an error also calls
        // cancelActivator.
        matterPairContext.setPairCallback(new IMatterDevicePairCallback() {
            @Override
            public void matterPairSuccess(TuyaMatterDeviceBean deviceBean) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    if (callback != null) {
                        callback.matterPairSuccess(deviceBean);
                    }
                    commissionLatch.countDown();
                    handler.removeMessages(PAIR_TIMEOUT_MSG);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                    commissionLatch.countDown();
                    handler.removeMessages(PAIR_TIMEOUT_MSG);
                    cancelActivator();
                }
            }
        });
        matterPairContext.setDeviceBean(deviceBean);
        matterPairContext.setTimeoutMillis(commissionTimeout);
        matterPairContext.setStartTime(startTime);
        pairingTask = new DevicePairer(matterPairContext);
        pairingTask.startBlePairing();
    }

    @Override
    public void checkTuyaMatterDevice(String productId, String vendorId, int type, String attributes, ITuyaResultCallback<MatterProductInfoBean> callback) {
        productInfoFetcher.getMatterProductInfo(vendorId, productId, type, attributes, callback);
    }

    @Override
    public void startCommissionDevice(final TuyaMatterDeviceBean deviceBean, String token, String setupPinCode, String wifiPassword, final long timeout, final ITuyaMatterActivatorCallback callback) {
        logCommissionStart(token, deviceBean);
        if (deviceBean == null) {
            if (callback == null) {
                throw new IllegalArgumentException("TuyaMatterDeviceBean is empty.");
            }
            callback.onError("3013", "TuyaMatterDeviceBean is empty");
            return;
        }
        matterDeviceBean = deviceBean;
        activatorCallback = new WeakReference(callback);
        commissionLatch = new CountDownLatch(1);
        handler.removeMessages(COMMISSION_TIMEOUT_MSG);
        handler.sendEmptyMessageDelayed(COMMISSION_TIMEOUT_MSG, timeout);

        MatterCommissionBuilder matterCommissionBuilder = new MatterCommissionBuilder();
        matterCommissionBuilder.setToken(token);
        matterCommissionBuilder.setTimeOut(timeout);
        matterCommissionBuilder.setListener(new ITuyaMatterActivatorCallback<DeviceBean>() {

            @Override
            public void onActivatorSuccess(DeviceBean result) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    if (callback != null) {
                        callback.onActivatorSuccess(result);
                    }
                    // On success the latch is closed and the timer removed before
                    // notifyCommissionSuccess registers the device and notifies listeners.
                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    notifyCommissionSuccess(result, deviceBean);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    callback.onError(code, message);
                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    cancelActivator();
                }
            }

            @Override
            public void onDeviceAttestationFailed(long deviceId, long setupPinCode, int errorCode) {
                if (callback != null) {
                    callback.onDeviceAttestationFailed(deviceId, setupPinCode, errorCode);
                }
            }


        });
        matterCommissionBuilder.setMatterDeviceBean(matterDeviceBean);
        commissionTask = new TokenCommissionTask(matterCommissionBuilder);
        // The setup pin code and the Wi-Fi password are handed to the task, which reports back
        // only through the listener above.
        commissionTask.commissionWifi(setupPinCode, wifiPassword);
    }

    /**
     * timeout arms the handler's COMMISSION_TIMEOUT_MSG and commissionTimeout goes to the builder.
     * startTime carries the caller's spaceId and is set as the builder's space id. The bean must
     * already have been filled in by the product lookup.
     */
    private void startTokenCommissioningInternal(String token, long timeout, long commissionTimeout, long startTime, final ITuyaMatterActivatorCallback callback) {
        activatorCallback = new WeakReference(callback);
        commissionLatch = new CountDownLatch(1);
        handler.removeMessages(COMMISSION_TIMEOUT_MSG);
        handler.sendEmptyMessageDelayed(COMMISSION_TIMEOUT_MSG, timeout);
        // Controller sessions are cleaned before discovery starts, as in pairDevice.
        ChipDeviceControllerManager.getInstance().cleanSession();

        MatterCommissionBuilder matterCommissionBuilder = new MatterCommissionBuilder();
        matterCommissionBuilder.setToken(token);
        matterCommissionBuilder.setTimeOut(commissionTimeout);
        matterCommissionBuilder.setSpaceId(startTime);
        matterCommissionBuilder.setListener(new ITuyaMatterActivatorCallback<DeviceBean>() {
            @Override
            public void onActivatorSuccess(DeviceBean deviceBean) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    if (callback != null) {
                        callback.onActivatorSuccess(deviceBean);
                    }
                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    // The shared matterDeviceBean field, which already holds the lookup data and
                    // the payload, is the bean that gets registered.
                    notifyCommissionSuccess(deviceBean, matterDeviceBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Of all the flows, only this error path logs a failure event, after the caller is
                // told and before teardown.
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    commissionLatch.countDown();
                    logCommissionFailure(errorCode, errorMessage);
                    cancelActivator();

                }
            }

            @Override
            public void onDeviceAttestationFailed(long deviceId, long setupPinCode, int errorCode) {
                if (callback != null) {
                    callback.onDeviceAttestationFailed(deviceId, setupPinCode, errorCode);
                }
            }
        });
        matterCommissionBuilder.setMatterDeviceBean(matterDeviceBean);
        commissionTask = new TokenCommissionTask(matterCommissionBuilder);
        commissionTask.startOnNetworkDiscovery();
    }

    @Override
    public void startCommissionDevice(TuyaMatterDeviceBean deviceBean, String code, long timeout, final ITuyaMatterActivatorCallback callback) {
        logCommissionStart(null, deviceBean);
        if (deviceBean == null) {
            callback.onError("3013", "");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            callback.onError("3013", "");
            return;
        }

        matterDeviceBean = deviceBean;

        // The code is stored on the bean as its parent device id before the bean is handed to the
        // commission task.
        deviceBean.setParentDevId(code);

        activatorCallback = new WeakReference(callback);
        commissionLatch = new CountDownLatch(1);
        handler.removeMessages(COMMISSION_TIMEOUT_MSG);
        handler.sendEmptyMessageDelayed(COMMISSION_TIMEOUT_MSG, timeout);

        MatterCommissionBuilder matterCommissionBuilder = new MatterCommissionBuilder();
        matterCommissionBuilder.setTimeOut(timeout);
        matterCommissionBuilder.setListener(new ITuyaMatterActivatorCallback<DeviceBean>() {
            @Override
            public void onActivatorSuccess(DeviceBean deviceBean) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    // Unlike the other flows, the latch is closed before the caller's success
                    // callback runs, so a continueCommissioningAfterAttestationFailure call made
                    // from inside that callback does nothing.
                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    if (callback != null) {
                        callback.onActivatorSuccess(deviceBean);
                    }
                    notifyCommissionSuccess(deviceBean, matterDeviceBean);
                }
            }

            @Override
            public void onDeviceAttestationFailed(long deviceId, long setupPinCode, int errorCode) {
                if (callback != null) {
                    callback.onDeviceAttestationFailed(deviceId, setupPinCode, errorCode);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (commissionLatch != null) {
                    if (commissionLatch.getCount() < 1) {
                        return;
                    }
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                    commissionLatch.countDown();
                    handler.removeMessages(COMMISSION_TIMEOUT_MSG);
                    cancelActivator();
                }
            }
        });
        matterCommissionBuilder.setMatterDeviceBean(matterDeviceBean);
        commissionTask = new TokenCommissionTask(matterCommissionBuilder);
        commissionTask.startBlePairing();
    }

    /**
     * Logs the success event and registers the device with the fabric manager using the given
     * bean. Listeners are notified only when the device id passes isTripartiteOrTyWifiMatter, and
     * they receive the shared matterDeviceBean field, not the parameter.
     */
    private void notifyCommissionSuccess(DeviceBean deviceBean, TuyaMatterDeviceBean newMatterBean) {
        logCommissionSuccess(deviceBean);
        MatterFabricManager matterFabricManager =  MatterFabricManager.getInstance();
        matterFabricManager.registerTuyaDevice(deviceBean, newMatterBean);
        if (ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(deviceBean.devId)) {
            for (IDeviceCommissionListener commissionListener : commissionListeners) {
                commissionListener.onCommissionComplete(matterDeviceBean);
            }
        }
    }

    /**
     * Does nothing when no log plugin is registered. The token is added only when non-empty and
     * pid only when a bean is given. The time is in whole seconds, so 1700000123456 ms becomes
     * "1700000123".
     */
    private void logCommissionStart(String token, TuyaMatterDeviceBean deviceBean) {
        ITuyaLogPlugin logPlugin = PluginManager.service(ITuyaLogPlugin.class);
        if (logPlugin == null) return;
        HashMap map = new HashMap();
        map.put("type", "wifi_config_matter");
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        if (deviceBean != null) {
            map.put("pid", deviceBean.getTuyaProductId());
        }
        map.put("beginTime", String.valueOf(System.currentTimeMillis() / 1000));
        logPlugin.event("bc78b0af622a504d8d1d7dc12bf84f0c", map);
    }

    /**
     * Only a non-null device bean produces an event, and capability is added only when the bean
     * has a product bean.
     */
    private void logCommissionSuccess(DeviceBean deviceBean) {
        ITuyaLogPlugin logPlugin = PluginManager.service(ITuyaLogPlugin.class);
        if (logPlugin == null) return;
        if (deviceBean != null) {
            HashMap map = new HashMap();
            map.put("result", "success");
            map.put("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
            map.put("pid", deviceBean.getProductId());
            map.put("isTuyaMatter", deviceBean.isTuyaMatter());
            map.put("isTripartiteMatter", deviceBean.isTripartiteMatter());
            map.put("type", "wifi_config_matter");
            if (deviceBean.getProductBean() != null) {
                map.put("capability", deviceBean.getProductBean().getCapability());
            }
            logPlugin.event("3c99d3ab3debaf41d896296b490d2a85", map);
        }
    }

    /**
     * Logs a failure event with the error code and message and a time in seconds; it does nothing
     * when no log plugin is registered.
     */
    private void logCommissionFailure(String errorCode, String errorMessage) {
        ITuyaLogPlugin logPlugin = PluginManager.service(ITuyaLogPlugin.class);
        if (logPlugin == null) return;
        HashMap map = new HashMap();
        map.put("result", "failure");
        map.put("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("type", "wifi_config_matter");
        map.put("errorCode", errorCode);
        map.put("errorMessage", errorMessage);
        logPlugin.event("f22f53893cedc95aa34844b792f341ba", map);
    }

    /**
     * Any exception from parsing or conversion is turned into null, which checkMatterCodeInvalid
     * then reports as a non-Matter code.
     */
    public MatterQRCodeInfoPayload parsePayload(String value) {
        try {
            SetupPayloadParser setupPayloadParser = new SetupPayloadParser();
            SetupPayload payload = setupPayloadParser.c(value);
            return convertPayload(payload);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Five payload fields are copied by position into the bean constructor. Each capability is
     * mapped by ordinal, so the library's capability enum and the SDK's capability enum must
     * declare their constants in the same order. The data string of the entry under key 233
     * becomes the last argument, or "" when that entry is absent. A null payload gives null.
     */
    public MatterQRCodeInfoPayload convertPayload(SetupPayload payload) {
        if (payload != null) {
            Map<Integer, MatterQrCodeInfo> results = convertQrCodeInfos(payload.g);
            OptionalQRCodeInfo customData = payload.g.get(233);
            Set<DiscoveryCapability> discoveryCapabilities = new CopyOnWriteArraySet<>();
            for (chip.setuppayload.DiscoveryCapability item : payload.d) {
                discoveryCapabilities.add(DiscoveryCapability.to(item.ordinal()));
            }
            return new MatterQRCodeInfoPayload(payload.a, payload.b, payload.c,
                    payload.e, payload.f, results, discoveryCapabilities,
                    customData == null ? "" : customData.c);
        }
        return null;
    }

    /**
     * Keys are kept as they are, and entries whose value is null are skipped. The type is mapped
     * by ordinal into OptionalQRCodeInfoTypeEnum, so the order of both enums must match. infoMap
     * must be non-null.
     */
    private Map<Integer, MatterQrCodeInfo> convertQrCodeInfos(Map<Integer, OptionalQRCodeInfo> infoMap) {
        Map<Integer, MatterQrCodeInfo> results = new HashMap<>();
        for (Integer key : infoMap.keySet()) {
            OptionalQRCodeInfo original = infoMap.get(key);
            if (original != null) {
                MatterQrCodeInfo target = new MatterQrCodeInfo();
                target.setData(original.c);
                target.setTag(original.a);
                target.setIntDataValue(original.d);
                target.setType(OptionalQRCodeInfoTypeEnum.to(original.b.ordinal()));
                results.put(key, target);
            }
        }
        return results;
    }
}
