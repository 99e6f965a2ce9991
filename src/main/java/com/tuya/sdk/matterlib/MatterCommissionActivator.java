/*
 * Drives the commissioning of one Matter device, from finding it to cloud activation, and sends
 * every failure to the builder's activator callback as a string code through reportError.
 * On-network devices go from startOnNetworkDiscovery to fetchNodeIdAndPair and then pairDevice.
 * Wi-Fi devices start at commissionWifi and Thread sub-devices at fetchParentNodeId, and both of
 * these end in commissionDevice. Each path installs a listener from createCompletionListener. Its
 * onCommissioningComplete sets the fabric label and then branches: Thread devices get an access
 * control entry plus network parameters sent through their gateway, other flagged devices get a
 * token written and their activation polled, and the rest are activated as third-party devices.
 * Follow-up steps run on a main-looper handler, and the static MatterStatusKeys.currentStatus
 * records the current phase.
 */
package com.tuya.sdk.matterlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.MatterDeviceAttestationDelegate;
import chip.devicecontroller.NetworkCredentials;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.matter.api.IMatterNsdDiscoverListener;
import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.sdk.matter.business.ModuleBusiness;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.IDeviceHardwareResponseListener;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.enums.FrameTypeEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DeviceNodeBean;
import com.tuya.smart.sdk.bean.MatterDiscoveryInfo;
import com.tuya.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.tuya.smart.sdk.bean.ThirdMatterActiveBean;
import com.tuya.smart.sdk.bean.ThreadNetworkInfoBean;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;
import com.tuya.smart.sdk.builder.MatterCommissionBuilder;
import com.tuya.smart.sdk.enums.DiscoveryCapability;
import com.tuya.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import unnamed.AccessControlEntry;

/**
 * Matter commission process, including dns sd discovery, pairing, writing token, adding acl, distributing network process management class
 *
 */
public class MatterCommissionActivator implements Handler.Callback {
    public static final String TAG = "acme_matter CommissionDevice";
    /**
     * The reference is final but its contents are not: node id, uuid, fabric id, parent node id
     * and dev id are filled in as the flow goes on, and later steps read them back.
     */
    public final TuyaMatterDeviceBean matterDeviceBean;
    /**
     * Set from the manager's main controller in commissionDevice and pairDevice, and used again in
     * onCommissioningComplete, so it holds whichever controller started the latest attempt.
     */
    public ChipDeviceController chipController;
    /**
     * A one-shot gate with a count of 1, created for each discovery run, so exactly one of the
     * timeout, the discovery hit or the discovery error can move the flow on.
     */
    public CountDownLatch connectLatch;
    /**
     * Taken from the builder and cleared by release. reportError and the success paths check it
     * for null first, so once it is cleared, outcomes are dropped silently.
     */
    public ITuyaMatterActivatorCallback<DeviceBean> listener;
    public Runnable timeoutTask;
    public MatterCommissionBuilder builder;
    public TuyaMatterModel activatorService;

    /**
     * Message id that makes handleMessage write the activation token to the device.
     */
    public final int writeTokenMsg = 0x10;

    /**
     * Message id that makes handleMessage start the Thread sub-device access control step.
     */
    public final int threadSubDeviceMsg = 0x11;


    /**
     * Bound to the main looper with this object as callback, so handleMessage and every posted
     * runnable run on the main thread.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);

    /**
     * The builder is stored and then null-checked, so a null builder throws before the listener,
     * bean or model are read.
     */
    public MatterCommissionActivator(MatterCommissionBuilder builder) {

        this.builder = builder;
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }
        this.listener = builder.getmListener();
        this.matterDeviceBean = builder.getMatterDeviceBean();
        this.activatorService = new TuyaMatterModel();
    }

    /**
     * Both message kinds are sent from onCommissioningComplete with the node id in obj. Each
     * message is handled once, and the method returns true so the handler does no default
     * processing.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Ignores message.obj; addAccessControlEntry reads the node id from matterDeviceBean,
            // which commissioning set earlier.
            case threadSubDeviceMsg: {
                addAccessControlEntry();
            }
            break;

            case writeTokenMsg:
                long nodeId = 0;
                try {
                    // The obj is a boxed Long, so this unboxes it. A missing or mistyped obj
                    // throws here and ends up in the catch as error 3005.
                    nodeId = (long) message.obj;
                    // Drops any other queued token message so a duplicate cannot write the token a
                    // second time.
                    handler.removeMessages(writeTokenMsg);
                    writeActiveTokenAttribute(builder.getToken(), nodeId, new ChipClusters.DefaultClusterCallback() {
                        @Override
                        public void onError(Exception error) {
                            MatterLogUtils.e(TAG, "writeActiveToken failed. e=" + error);
                            reportError("3005", "Device wrote token failed");
                        }

                        @Override
                        public void onSuccess() {
                            // Posting moves activateSubDevice onto the main looper, whatever
                            // thread the cluster callback fires on.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MatterLogUtils.w(TAG, "current thread is: " + Thread.currentThread().getName());
                                    activateSubDevice(matterDeviceBean.getMatterDevUuid(), builder.getToken());
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    MatterLogUtils.e(TAG, "writeActiveToken Exception. e=" + e);

                    reportError("3005", "Device wrote token failed");
                }
                break;
        }
        return true;
    }

    /**
     * Thread sub-device step: grants access on the new device, then hands over to
     * sendThreadNetworkParams. It needs matterDeviceBean's fabric id, node id and parent node id
     * to be set already.
     */
    private void addAccessControlEntry() {
        MatterLogUtils.d(TAG, "thread sub device nodeId is: " + matterDeviceBean.getNodeId());
        ClusterManager.INSTANCE.getAccessControlCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.AccessControlCluster>() {
            @Override
            public void onResult(ChipClusters.AccessControlCluster cluster) {
                if (null != cluster) {
                    // Filled in by fetchParentNodeId, either from the device cache or from the
                    // fabric node lookup, before the device was commissioned.
                    long gwNodeId = matterDeviceBean.getParentNodeId();

                    MatterLogUtils.d(TAG, "gwMatterDevBean.getMatterDeviceNodeId() : " + gwNodeId + " gwDevice id is: " + matterDeviceBean.getParentDevId());
                    ArrayList<AccessControlEntry> entries = new ArrayList<>();
                    ArrayList<Object> subjectsArr = new ArrayList<>();
                    // The entry lists two subjects: the gateway's node and this controller's own
                    // node id.
                    subjectsArr.add(gwNodeId);
                    subjectsArr.add(ChipDeviceControllerManager.getInstance().getNodeId());

                    AccessControlEntry entry = new AccessControlEntry(5/**admin*/, 2/**CASE*/, subjectsArr, null/**all cluster and endpoint*/, 1);
                    entries.add(entry);
                    // The one-entry list goes to the cluster's b call. Success moves on to
                    // sendThreadNetworkParams; failure ends the flow with 3010 and the error's
                    // message.
                    cluster.b(new ChipClusters.DefaultClusterCallback() {
                        @Override
                        public void onError(Exception error) {
                            reportError("3010", error.getMessage());
                        }

                        @Override
                        public void onSuccess() {
                            sendThreadNetworkParams();
                        }
                    }, entries);

                } else {
                    // A null cluster means no session with the sub-device could be got, so the
                    // flow stops with 3036.
                    reportError("3036", "Thread device connect failed.");
                }
            }
        });
    }

    /**
     * Tells the gateway the new device's node and fabric over the LAN, then waits for the gateway
     * to activate it. The node id is padded and the other ids are not: node 255 becomes
     * "00000000000000ff", while fabric 255 becomes "ff".
     */
    private void sendThreadNetworkParams() {
        final long fabricId = ChipDeviceControllerManager.getInstance().getMainController().g();
        // Long.toString with radix 16 keeps a minus sign for negative values, unlike
        // Long.toHexString used for the fabric, so admin node 26 gives "1a".
        final String adminNode = Long.toString(ChipDeviceControllerManager.getInstance().getNodeId(), 16);
        MatterLogUtils.i(TAG, "compressedFabricId is :" + fabricId);
        long nodeId = matterDeviceBean.getNodeId();
        String fabric = Long.toHexString(fabricId);
        final String nodeIdHex = String.format("%016x", nodeId);
        JSONObject json = new JSONObject();
        json.put("reqType", "thread_network_params_req");
        JSONObject data = new JSONObject();
        data.put("nodeId", nodeIdHex);
        data.put("fabricId", fabric);
        data.put("adminNode", adminNode);
        String uuid = matterDeviceBean.getMatterDevUuid();
        // An empty or null uuid falls back to the padded node id hex, so the field is never empty.
        data.put("uuid", TextUtils.isEmpty(uuid) ? nodeIdHex : uuid);
        json.put("data", data);
        MatterLogUtils.i(TAG, "[Thread sub device ] thread_network_params_req data: " + data.toJSONString());
        ITuyaDeviceListManager deviceInstance = ModuleBusiness.INSTANCE.getTuyaDeviceInstance();

        if (null != deviceInstance) {
            String parentDevId = matterDeviceBean.getParentDevId();
            DeviceBean parentDeviceBean = ModuleBusiness.INSTANCE.getDeviceBean(parentDevId);
            // The request goes over the LAN, so a parent that is missing from the device list or
            // offline on LAN ends the flow with 3019 before anything is sent.
            if (null == parentDeviceBean || !parentDeviceBean.getCommunicationOnline(CommunicationEnum.LAN)) {
                reportError("3019", "Gateway does not exist or LAN is not online");
                return;
            }

            deviceInstance.lanControl(parentDevId, json, FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    reportError("3005", error);
                }

                @Override
                public void onSuccess() {
                    // Marks the activator phase while the gateway reports the sub-device. Success
                    // resets it to UNKNOWN_STATUS.
                    MatterStatusKeys.currentStatus = MatterStatusKeys.ACTIVATOR_STATUS_KEY;
                    MatterLogUtils.d(TAG, "[THREAD_ACTIVATOR ] current activator status is: " + MatterStatusKeys.currentStatus);
                    MatterActivatorManager.getInstance().startSubDevActivator(matterDeviceBean.getParentDevId(), builder.getTimeOut(), new ITuyaSmartActivatorListener() {
                        @Override
                        public void onActiveSuccess(DeviceBean deviceBean) {
                            MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;
                            MatterLogUtils.d(TAG, "[Thread sub device ] activatorThreadDevice success " + deviceBean.getDevId());
                            // Success for a different sub-device is ignored and the callback is
                            // not called, though the status is reset before the uuid check.
                            if (TextUtils.equals(matterDeviceBean.getMatterDevUuid(), deviceBean.getUuid())) {
                                if (listener != null) {
                                    listener.onActivatorSuccess(deviceBean);
                                }
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            MatterLogUtils.d(TAG, "[Thread sub device ] activator fail： " + error);
                            // The activator's own code and message pass through unchanged.
                            reportError(code, error);
                        }

                        @Override
                        public void onStep(String step, Object data) {
                            MatterLogUtils.d(TAG, "[Thread sub device ] activator onStep： " + step);
                        }
                    });
                }
            });
        } else {
            reportError("3005", "ITuyaDeviceListManager is empty");
        }
    }

    /**
     * Requests the Thread network dataset from the gateway and commissions the device with it.
     *
     * @param deviceId gateway device id
     */
    private void activateThreadSubDevice(String deviceId) {
        /**
         * {
         * 	"reqType": "thread_network_params_req"
         *        }
         */
        JSONObject json = new JSONObject();
        json.put("reqType", "thread_network_params_req");

        ITuyaDeviceListManager deviceInstance = ModuleBusiness.INSTANCE.getTuyaDeviceInstance();

        if (null == deviceInstance) {
            reportError("3005", "ITuyaDeviceListManager is empty");
            return;
        }

        // This listener is registered before the request is sent, so the gateway's reply cannot
        // arrive before anything is listening for it. It stays registered until a reply for this
        // gateway carries a non-empty dataset, or until the request cannot be sent.
        IDeviceHardwareResponseListener listener = new IDeviceHardwareResponseListener() {
            @Override
            public void onResponse(String devId, int i, boolean b, byte[] bytes) {
                try {
                    if (deviceId.equals(devId) && bytes.length != 0) {
                        String s1 = JSON.toJSONString(bytes);
                        MatterLogUtils.d(TAG, "response: " + s1);
                        // new String(bytes) uses the platform default charset to turn the reply
                        // into text for fastjson.
                        JSONObject jsonObject = JSON.parseObject(new String(bytes)).getJSONObject("data");
                        if (null == jsonObject) {
                            return;
                        }
                        ThreadNetworkInfoBean threadNetworkInfo = JSON.parseObject(jsonObject.toJSONString(), ThreadNetworkInfoBean.class);
                        // The devId inside the data object must also match, so a reply meant for
                        // another gateway is skipped even if the frame came from this one.
                        if (null != threadNetworkInfo && TextUtils.equals(threadNetworkInfo.getDevId(), deviceId)) {
                            MatterLogUtils.i(TAG, "[Thread sub device ] threadNetworkInfo: " + jsonObject.toJSONString() + "devId is： " + devId);
                            String dataSet = threadNetworkInfo.getDataSet();
                            if (TextUtils.isEmpty(dataSet)) {
                                return;
                            }
                            // The dataset is hex text; for example "0e08" becomes the two bytes
                            // 0x0e and 0x08 and is handed over as Thread credentials.
                            byte[] dataBytes = HexUtil.hexStringToBytes(dataSet);
                            NetworkCredentials threadCredentials = NetworkCredentials.forThread(new NetworkCredentials.ThreadCredentials(dataBytes));
                            // Commissioning starts first and this listener is unregistered
                            // afterwards. Here this refers to the anonymous response listener
                            // itself.
                            commissionDevice(threadCredentials);
                            deviceInstance.unRegisterDeviceHardwareResponseListener(this);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        // Inside this method, the name listener refers to this local response listener and not to
        // the activator callback field, so each unregister call below removes the response
        // listener.
        deviceInstance.registerDeviceHardwareResponseListener(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), listener);

        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(deviceId);
        // Failing the LAN check undoes the registration above before reporting 3019, so no
        // listener is left behind.
        if (null == deviceBean || !deviceBean.getCommunicationOnline(CommunicationEnum.LAN)) {
            deviceInstance.unRegisterDeviceHardwareResponseListener(listener);
            reportError("3019", "Gateway does not exist or LAN is not online");
            return;
        }
        deviceInstance.lanControl(deviceId, json, FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                MatterLogUtils.d(TAG, "[Thread sub device ] lanControl error: " + error);
                deviceInstance.unRegisterDeviceHardwareResponseListener(listener);
                reportError("3005", error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * commission matter device with the given network credentials
     *
     * @param networkCredentials credentials of the network the device joins
     */
    private void commissionDevice(NetworkCredentials networkCredentials) {

        try {
            // Shared by the Wi-Fi and Thread paths. The node id must already be in
            // matterDeviceBean, because it is read from there and not passed in.
            chipController = ChipDeviceControllerManager.getInstance().getMainController();
            if (chipController == null) {
                reportError("3005", "DeviceController is illegal");
                return;
            }
            // A new completion listener replaces whatever the shared controller held, so the
            // latest commissioning attempt gets the callbacks.
            chipController.setCompletionListener(createCompletionListener());
            long nodeId = matterDeviceBean.getNodeId();
            MatterLogUtils.d(TAG, " start connecting device ... nodeId: " + nodeId);
            // Node id, credentials and an attestation delegate go to the controller's c call.
            // Attestation failures are sent to the callback on a single-thread executor and are
            // not reported as errors.
            chipController.c(nodeId, networkCredentials, new MatterDeviceAttestationDelegate() {
                @Override
                public void deviceAttestationFailed(long devicePtr, long attestationPtr, int errorCode) {
                    MatterLogUtils.i(TAG, "commissionDevice device attestation failed: errorCode=" + errorCode);
                    if (listener != null) {
                        TuyaExecutor.getInstance().executeSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDeviceAttestationFailed(devicePtr, attestationPtr, errorCode);
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            // Any exception while getting or starting the controller becomes 3005; the failure
            // detail is dropped.
            reportError("3005", "Device commission failed");
        }


    }

    /**
     * dns sd search strategy
     */
    public void startOnNetworkDiscovery() {
        // Discriminator and setup PIN come from the scanned QR payload, and the PIN is passed on
        // unchanged to pairDevice.
        MatterQRCodeInfoPayload payload = matterDeviceBean.getMatterQRCodeInfoPayload();

        int deviceDiscriminator = payload.getDiscriminator();
        final long pinCode = payload.getSetupPinCode();

        // Marks the scanning phase; pairDevice later switches it to CASE_STATUS_KEY.
        MatterStatusKeys.currentStatus = MatterStatusKeys.SCAN_STATUS_KEY;
        MatterLogUtils.w(TAG, "[ON_NETWORK] current activator status is: " + MatterStatusKeys.currentStatus);
        connectLatch = new CountDownLatch(1);
        // Fires after builder.getTimeOut() milliseconds. If discovery already counted the latch
        // down, it does nothing; otherwise it claims the latch and reports 3052.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (connectLatch.getCount() < 1) {
                    handler.removeCallbacks(this);
                    return;
                }

                connectLatch.countDown();
                reportError("3052", "DiscoveryServices timeout");
            }
        };

        handler.postDelayed(timeoutTask, builder.getTimeOut());
        Set<DiscoveryCapability> capabilities = payload.getDiscoveryCapabilities();

        // Whether ON_NETWORK is among the QR code's discovery capabilities decides useDns for the
        // discovery service.
        boolean useDns = capabilities.contains(DiscoveryCapability.ON_NETWORK);
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(deviceDiscriminator, useDns, new IMatterNsdDiscoverListener() {
            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo matterDiscoveryInfo) {
                // The first caller to count down wins. For example, a device found after the
                // timeout has fired sees a count of 0 and is ignored.
                if (connectLatch.getCount() < 1) {
                    return;
                }

                connectLatch.countDown();
                handler.removeCallbacks(timeoutTask);
                // Runs on whatever thread the discovery listener uses; the method is synchronized.
                fetchNodeIdAndPair(matterDiscoveryInfo, deviceDiscriminator, pinCode);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (connectLatch.getCount() < 1) {
                    return;
                }

                // Cancels the timeout before claiming the latch, so a discovery error gives one
                // report and not a second 3052.
                handler.removeCallbacks(timeoutTask);
                connectLatch.countDown();
                reportError(errorCode, errorMsg);
            }
        });
    }

    /**
     * fetch parent node id when activate device
     */
    public void fetchParentNodeId() {
        // The cache is checked first. Only on a miss is the node looked up remotely, using a
        // one-element id set.
        TuyaMatterDeviceBean parentDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(matterDeviceBean.getParentDevId());

        if (null != parentDeviceBean) {
            long nodeId = parentDeviceBean.getNodeId();
            MatterLogUtils.i(TAG, "get device parent id success node id is: " + nodeId);
            matterDeviceBean.setParentNodeId(nodeId);
            activateThreadSubDevice(matterDeviceBean.getParentDevId());
            return;
        }

        HashSet<String> arrayList = new HashSet<>();
        arrayList.add(matterDeviceBean.getParentDevId());
        MatterFabricManager.getInstance().fetchDeviceFabricNodes(arrayList, new ITuyaDataCallback<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceNodeBean> result) {
                // An empty result list means the gateway has no node id, reported as 3018;
                // otherwise the first entry is used.
                if (0 == result.size()) {
                    reportError("3018", "fetch gateway nodeId failed");
                } else {
                    DeviceNodeBean nodeBean = result.get(0);
                    long parentNodeId = nodeBean.nodeId;
                    MatterLogUtils.i(TAG, "get device parent id success node id is: " + parentNodeId);
                    matterDeviceBean.setParentNodeId(parentNodeId);
                    activateThreadSubDevice(matterDeviceBean.getParentDevId());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                MatterLogUtils.e(TAG, "get device parent id fail " + errorMessage);
                reportError(errorCode, errorMessage);
            }
        });

    }

    /**
     * active process interruption
     *
     */
    public void release() {
        // Counting down the latch makes any late discovery callback return early without pairing.
        if (null != connectLatch && connectLatch.getCount() > 0) {
            connectLatch.countDown();
        }

        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        // Clearing the callback turns every later report into a log line only. Running SDK and
        // cloud requests are not cancelled.
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Only logs and forwards. It cancels nothing and does not reset the status, so other callbacks
     * from the same run can still call it.
     */
    private void reportError(String code, String error) {
        MatterLogUtils.e(TAG, "activeError errorCode: " + code + " errorMsg" + error);
        if (listener != null) {
            listener.onError(code, error);
        }
    }

    /**
     * A fresh listener is created for each commissioning attempt and reads the activator's fields
     * when it fires, not when it is created.
     */
    public ChipDeviceController.CompletionListener createCompletionListener() {
        return new ChipDeviceController.CompletionListener() {

            @Override
            public void onCloseBleComplete() {

            }

            @Override
            public void onNotifyChipConnectionClosed() {
                // A closed connection is reported as 3030 whatever the stage, including after
                // commissioning has finished.
                reportError("3030", "chip connection closed");
            }

            @Override
            public void onConnectDeviceComplete() {

            }

            @Override
            public void onStatusUpdate(int status) {
                MatterLogUtils.i(TAG, "onStatusUpdate " + status);
            }

            @Override
            public void onPairingDeleted(int code) {
                MatterLogUtils.i(TAG, "onPairingDeleted :" + code);
                // Reported as cancellation with 3031; the pairing-deleted code is only logged.
                reportError("3031", "pair cancel");
            }

            @Override
            public void onCommissioningComplete(long nodeId, int errorCode) {
                MatterLogUtils.d(TAG, "onCommissioningComplete code：" + errorCode + " ,nodeId is: " + nodeId);
                // Only error code 0 counts as success; any other value gives 3005.
                if (errorCode == 0) {
                    // The fabric label update runs on its own, and its outcome does not gate the
                    // activation branch below.
                    writeActiveToken(nodeId);

                    // If the bean's flag is set, Thread devices go to the access control step and
                    // others to the token write, both through the handler. If the flag is clear,
                    // the device takes the third-party activation path.
                    if (matterDeviceBean.isTuyaMatter()) {
                        if (matterDeviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.THREAD) {
                            Message msg = handler.obtainMessage();
                            msg.what = threadSubDeviceMsg;
                            msg.obj = nodeId;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = writeTokenMsg;
                            msg.obj = nodeId;
                            handler.sendMessage(msg);
                        }
                    } else {
                        activateThirdMatterDevice();
                    }

                    try {
                        // A Throwable from the controller's b call is only logged, so the
                        // activation steps already queued still go ahead.
                        chipController.b();
                    } catch (Throwable e) {
                        MatterLogUtils.e(TAG, "Commissioning complete close exception " + e);
                    }
                } else {
                    reportError("3005", "Device commission failed");
                }
            }

            @Override
            public void onOpCSRGenerationComplete(byte[] csr) {

            }

            @Override
            public void onError(Throwable error) {
                MatterLogUtils.i(TAG, "onError :" + error.getMessage());
                reportError("3032", error.getMessage());
            }

            @Override
            public void onPairingComplete(int code) {
                MatterLogUtils.d(TAG, "onPairingComplete " + code);
                // A non-zero pairing code is reported as 3005; on code 0 the flow waits for
                // onCommissioningComplete.
                if (0 != code) {
                    reportError("3005", "Device pairing failed");
                }
            }
        };
    }

    // Sets the application name as the fabric label on the device.
    private void writeActiveToken(long nodeId) {
        // An empty application name skips the label update without an error, since commissioning
        // has already succeeded.
        String applicationName = TuyaUtil.getApplicationName(TuyaSmartNetWork.getAppContext());

        if (TextUtils.isEmpty(applicationName)) {
            return;
        }
        final String appName = applicationName;
        MatterLogUtils.i(TAG, "start set fabric name: " + appName);
        ClusterManager.INSTANCE.getOperationalCredentialsCluster(matterDeviceBean.getFabricId(), nodeId, new ClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
            @Override
            public void onResult(ChipClusters.OperationalCredentialsCluster cluster) {
                if (null != cluster) {
                    // Errors from the label update are ignored, so a failed label never fails
                    // activation.
                    cluster.updateFabricLabel(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                        @Override
                        public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                            MatterLogUtils.i(TAG, "set fabric name onSuccess: " + appName + " fabricIndex=" + fabricIndex + " statusCode=" + statusCode + " debugText=" + debugText);
                        }

                        @Override
                        public void onError(Exception error) {

                        }
                    }, appName);

                    // The fabrics are read for logging only; the result goes nowhere else.
                    cluster.readFabricsAttribute(new ChipClusters.OperationalCredentialsCluster.FabricsAttributeCallback() {
                        @Override
                        public void onSuccess(List<Object> value) {
                            MatterLogUtils.i(TAG, "readFabricsAttribute onSuccess: " + value);
                        }

                        @Override
                        public void onError(Exception ex) {
                            MatterLogUtils.i(TAG, "readFabricsAttribute onError: " + ex);
                        }


                    });
                }
            }
        });
    }

    private void writeActiveTokenAttribute(String token, long nodeId, ChipClusters.DefaultClusterCallback callback) {
        // A fabric id of 0 counts as unset and is filled from the controller manager's fabric info
        // before the cluster lookup.
        if (matterDeviceBean.getFabricId() == 0) {
            matterDeviceBean.setFabricId(ChipDeviceControllerManager.getInstance().getFabricInfo().fabricId);
        }
        // The cluster is looked up for the bean's node id, while the node id written into the
        // payload comes from the parameter.
        ClusterManager.INSTANCE.getNetworkCommissioningCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.NetworkCommissioningCluster>() {
            @Override
            public void onResult(ChipClusters.NetworkCommissioningCluster cluster) {
                if (null != cluster) {
                    String nodeIdStr = Long.toHexString(nodeId);
                    // The token and node hex are joined into a JSON string without escaping. For
                    // example, token "abc" and node 26 give {"t":"abc","n":"1a"}.
                    String val = "{\"t\":\"" + token + "\",\"n\":\"" + nodeIdStr + "\"}";
                    MatterLogUtils.i(TAG, "write active token attribute, node id is: " + nodeIdStr);
                    cluster.d(callback, val);
                } else {
                    // The caller's callback gets the failure, and in handleMessage that becomes
                    // 3005.
                    callback.onError(new RuntimeException("Connect failed."));
                }
            }
        });
    }


    private void activateThirdMatterDevice() {
        // Sends the QR payload's vendor and product ids, its discriminator, the node id and the
        // cloud product id to register the device. The cloud then returns the new device id.
        MatterQRCodeInfoPayload payload = matterDeviceBean.getMatterQRCodeInfoPayload();
        String productId = payload.getProductId();
        // Vendor ID of a third-party Matter device.
        String deviceVendorId = payload.getVendorId();
        int discriminator = payload.getDiscriminator();
        // Node ID of a third-party Matter device.
        long matterNodeId = matterDeviceBean.getNodeId();
        // Product ID of the device on the cloud platform
        String productId1 = matterDeviceBean.getTuyaProductId();
        activatorService.thirdDeviceActive(matterDeviceBean.getSpaceId(), productId1, deviceVendorId, productId, discriminator, matterNodeId, null, new ITuyaDataCallback<ThirdMatterActiveBean>() {
            @Override
            public void onSuccess(ThirdMatterActiveBean activeBean) {
                final String devId = activeBean.devId;

                // The new dev id is stored in the bean before the device query, so it stays there
                // even if the query fails.
                matterDeviceBean.setDevId(devId);
                MatterLogUtils.i(TAG, "third matter device active success " + devId);

                ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                MatterStatusKeys.currentStatus = MatterStatusKeys.ACTIVATOR_STATUS_KEY;
                MatterLogUtils.d(TAG, "[THREAD_ACTIVATOR ] current activator status is: " + MatterStatusKeys.currentStatus);

                devicePlugin.getSyteNoDeviceInstance().queryDev(matterDeviceBean.getSpaceId(), devId, new ITuyaDataCallback<DeviceBean>() {

                    @Override
                    public void onSuccess(DeviceBean deviceBean) {

                        MatterLogUtils.i(TAG, "third matter device query device success: " + devId);
                        MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;
                        // The access control list is written with a null callback, so its result
                        // does not affect the success reported just below.
                        MatterFabricManager.getInstance().writeAccessControlList(devId, null);
                        if (listener != null) {
                            listener.onActivatorSuccess(deviceBean);
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        MatterLogUtils.e(TAG, "third matter device query device onError: " + devId);
                        // The cloud's own code and message are replaced by fixed codes here (3016)
                        // and in the outer onError (3017).
                        reportError("3016", "Device query failed");
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                reportError("3017", "Device active failed");
            }
        });
    }

    private void activateSubDevice(String uuid, String token) {
        // Marks the activator phase, then checks activation status using the written token and the
        // device uuid. Success resets the status to UNKNOWN_STATUS.
        MatterStatusKeys.currentStatus = MatterStatusKeys.ACTIVATOR_STATUS_KEY;
        MatterLogUtils.d(TAG, "[ACTIVATOR ] current activator status is: " + MatterStatusKeys.currentStatus);
        MatterActivatorManager.getInstance().startActiveStatusCheck(token, uuid, new ITuyaSmartActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                MatterLogUtils.d(TAG, "lastDeviceId :" + matterDeviceBean.getNodeId() + " deviceId: " + deviceBean.getDevId());
                MatterStatusKeys.currentStatus = MatterStatusKeys.UNKNOWN_STATUS;
                if (listener != null) {
                    listener.onActivatorSuccess(deviceBean);
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                MatterLogUtils.e(TAG, "checkDeviceActiveStatus fail " + errorCode + " errorMsg: " + errorMsg);
                // The status checker's error code and message pass through unchanged.
                reportError(errorCode, errorMsg);
            }

            @Override
            public void onStep(String step, Object data) {
                MatterLogUtils.w(TAG, "onStep: " + step);
            }
        });
    }

    public void commissionWifi(String wifiSsid, String wifiPwd) {
        // Only an empty SSID is rejected, with 3013; the password goes through as given, so open
        // networks pass an empty one.
        if (TextUtils.isEmpty(wifiSsid)) {
            reportError("3013", "ssid cannot be empty");
            return;
        }

        MatterStatusKeys.currentStatus = MatterStatusKeys.CASE_STATUS_KEY;
        MatterLogUtils.w(TAG, "[COMMISSION ] current activator status is: " + MatterStatusKeys.currentStatus);
        commissionDevice(NetworkCredentials.forWiFi(new NetworkCredentials.WiFiCredentials(wifiSsid, wifiPwd)));
    }

    /**
     * Synchronized so that two callers cannot interleave their updates to the bean's uuid and node
     * id. Without uuid info from discovery, the uuid, counter and encrypted data all go to the
     * cloud as null.
     */
    private synchronized void fetchNodeIdAndPair(final MatterDiscoveryInfo discoveryInfo, final int deviceDiscriminator, final long pinCode) {

        String uuid = null;
        String counter = null;
        String encryptedData = null;
        boolean nodeIdReuseFlag = false;
        if (null != discoveryInfo.tuyaUuidInfo) {
            MatterDiscoveryInfo.TuyaUuidInfo tuyaUuidInfo = discoveryInfo.tuyaUuidInfo;
            MatterLogUtils.i(TAG, "[ON_NETWORK]  TuyaUuidInfo uuid : " + tuyaUuidInfo.uuid + " counter: "
                    + tuyaUuidInfo.counter + " encryptedData: " + tuyaUuidInfo.encryptedData + " homeId: " + builder.getSpaceId());

            uuid = tuyaUuidInfo.uuid;
            counter = tuyaUuidInfo.counter;
            encryptedData = tuyaUuidInfo.encryptedData;
            // The reuse flag from discovery decides the nodeRecovery value; without uuid info it
            // stays false.
            nodeIdReuseFlag = tuyaUuidInfo.nodeIdReuseFlag;
        }

        HashMap<String, Object> map = new HashMap<>();
        // Serialized as extra JSON; for example, a false flag gives {"nodeRecovery":false}.
        map.put("nodeRecovery", nodeIdReuseFlag);
        String jsonStr = JSON.toJSONString(map);
        // The uuid is stored before the cloud call, so a later activation check uses it even if
        // discovery gave null.
        matterDeviceBean.setMatterDevUuid(uuid);
        activatorService.getMatterDevNodeId(builder.getSpaceId(), uuid, counter, encryptedData, null, jsonStr, new ITuyaDataCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                // The fabric id is refreshed only when the manager has fabric info; otherwise the
                // bean keeps its current value.
                FabricInfo fabricInfo = ChipDeviceControllerManager.getInstance().getFabricInfo();
                if (null != fabricInfo) {
                    long fabricId = fabricInfo.fabricId;
                    matterDeviceBean.setFabricId(fabricId);
                }
                MatterLogUtils.i(TAG, "[ON_NETWORK] Cloud distribution node id is: " + result);
                // The bean gets the node id before the zero check, so a failed lookup leaves 0
                // stored and reports 3000.
                matterDeviceBean.setNodeId(result);
                MatterLogUtils.i(TAG, "[ON_NETWORK] matter device node id is: " + result);
                if (result == 0) {
                    reportError("3000", "fetch node id fail");
                    return;
                }

                pairDevice(result, discoveryInfo, deviceDiscriminator, pinCode);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                MatterLogUtils.e(TAG, "[ON_NETWORK] Cloud distribution node id fail " + errorMessage);
                reportError(errorCode, errorMessage);
            }
        });
    }

    private void pairDevice(Long nodeId, MatterDiscoveryInfo discoveryInfo, int deviceDiscriminator, long pinCode) {

        try {
            // Gets the controller and installs a new completion listener before pairing, so the
            // commissioning callbacks reach this instance.
            chipController = ChipDeviceControllerManager.getInstance().getMainController();
            if (chipController == null) {
                reportError("3005", "DeviceController is illegal");
                return;
            }
            chipController.setCompletionListener(createCompletionListener());
            // The node id is stored again, so the completion listener and later steps read the
            // same value that was passed in.
            matterDeviceBean.setNodeId(nodeId);
            MatterStatusKeys.currentStatus = MatterStatusKeys.CASE_STATUS_KEY;
            MatterLogUtils.e(TAG, "[ON_NETWORK] current activator status is: " + MatterStatusKeys.currentStatus);
            // The controller's l call gets the node id, the discovered address and port, the
            // discriminator, the PIN, a null argument, the attestation delegate and 600.
            chipController.l(nodeId, discoveryInfo.ipAddress, discoveryInfo.port, deviceDiscriminator,
                    pinCode, null, new MatterDeviceAttestationDelegate() {
                @Override
                public void deviceAttestationFailed(long devicePtr, long attestationPtr, int errorCode) {
                    MatterLogUtils.w(TAG, "pairDeviceAddress device attestation failed: errorCode=" + errorCode);

                    if (listener != null) {
                        TuyaExecutor.getInstance().executeSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDeviceAttestationFailed(devicePtr, attestationPtr, errorCode);
                            }
                        });
                    }
                }
            }, 600);
        } catch (Throwable e) {
            // Any Throwable, including errors from the controller call, is reported as 3005
            // pairing failed.
            reportError("3005", "Device pairing failed");
        }
    }

}
