/*
 * Exposes multi-fabric operations on one Matter device identified by devId: fetching a sharing
 * passcode, opening and revoking a commissioning window, building the setup QR code, and reading
 * the Wi-Fi SSID, ACL subjects and fabric counts. Each device operation checks that the device is
 * discovered, then looks up its fabric and node in the device cache. It then asks ClusterManager
 * for a cluster and runs attribute reads or commands whose asynchronous result goes to the
 * caller's callback. These operations report 3027 when the device is not discovered and 3028 when
 * it is missing from the cache. The cluster-based ones also report 3036 when no cluster arrives
 * and 3037 when a read fails.
 */
package com.tuya.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;
import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import com.tuya.sdk.matterlib.ClusterManager;
import com.tuya.sdk.matterlib.MatterDevice;
import com.tuya.sdk.matterlib.MatterDeviceCache;
import com.tuya.sdk.matterlib.TuyaMatterModel;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AccessControlEntry;
import unnamed.MatterNetworkInfo;

/**
 * devId, inherited from MatterDevice, is the only state used here. Every operation answers through
 * its callback, which may be null and is checked before each use.
 */
public class TuyaMatterMultipleFabricDevice extends MatterDevice implements ITuyaMatterMultipleFabricDevice {
    public static final String TAG = "TuyaMatterMultipleFabricDevice";

    public TuyaMatterMultipleFabricDevice(String devId) {
        super(devId);
    }

    /**
     * PairingWindowCallback calls this once the window is open. It subscribes to the commissioned
     * fabrics attribute on the given fabric and node, so each reported count is written to the
     * log. The app callback plays no part here.
     */
    final void registerCommissionedFabricListener(long fabricId, long nodeId, long deviceId) {
        // 监听另一个网络已经配完时候的回调
        ClusterManager.INSTANCE.getOperationalCredentialsCluster(fabricId, nodeId, new ClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
            @Override
            public void onResult(ChipClusters.OperationalCredentialsCluster cluster) {
                if (cluster != null) {
                    // This is a subscription rather than a single read, so the count is logged
                    // again each time the device reports it.
                    cluster.subscribeCommissionedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
                        @Override
                        public void onSuccess(int value) {
                            MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "Commissioned fabric count: " + value);
                        }

                        @Override
                        public void onError(Exception ex) {
                        }

                        @Override
                        public void onSubscriptionEstablished() {
                            ChipClusters.IntegerAttributeCallback.super.onSubscriptionEstablished();
                        }
                    }, 1, 300);
                }
            }
        });
    }

    /**
     * Builds a Matter setup payload from the passcode and serializes it into a QR code string;
     * nothing is sent to the device. If the parser throws SetupPayloadException the result is an
     * empty string, and PairingWindowCallback forwards that string to the app as a success value.
     */
    @Override
    public String generateQrCodeStr(MultipleFabricPasscode multipleFabricPasscode) {
        try {
            SetupPayload payload = new SetupPayload();
            payload.vendorId = multipleFabricPasscode.vendorId;
            payload.productId = multipleFabricPasscode.pid;
            payload.version = multipleFabricPasscode.version;
            HashSet<DiscoveryCapability> set = new HashSet<>();
            // Only ON_NETWORK is put in the set, so the payload advertises neither BLE nor SoftAP
            // discovery.
            set.add(DiscoveryCapability.ON_NETWORK);
            payload.discoveryCapabilities = set;
            // In the window flow, these come from the same passcode object that
            // openPairingWindowWithPINCallback received, which keeps the QR code in line with the
            // opened window.
            payload.setupPinCode = multipleFabricPasscode.passcode;
            payload.discriminator = multipleFabricPasscode.discriminator;
            OptionalQRCodeInfo optionalQRCodeInfo = new OptionalQRCodeInfo();
            optionalQRCodeInfo.tag = 0xe9;
            // The device id goes into the payload as an optional string element under the given
            // tag, alongside the standard fields.
            optionalQRCodeInfo.data = devId;
            optionalQRCodeInfo.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING;
            payload.addOptionalQRCodeInfo(optionalQRCodeInfo);
            SetupPayloadParser parser = new SetupPayloadParser();
            return parser.getQrCodeFromPayload(payload);
        } catch (SetupPayloadParser.SetupPayloadException ex) {
            // Something went wrong generating the QR code
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The two public forms differ only in the isForceRefresh flag handed to the model.
     */
    @Override
    public void getMultipleFabricPasscode(ITuyaDataCallback<MultipleFabricPasscode> callback) {
        getMultipleFabricPasscode(false, callback);
    }

    @Override
    public void getMultipleFabricPasscodeForceRefresh(ITuyaDataCallback<MultipleFabricPasscode> callback) {
        getMultipleFabricPasscode(true, callback);
    }

    /**
     * Starts the passcode chain. The model fetches the passcode for devId, then PasscodeCallback,
     * VendorIdReadCallback, VendorIdCallback and ProductIdCallback fill in the vendor and product
     * IDs from the device's Basic cluster. Only after that does the caller's callback receive the
     * passcode.
     */
    private void getMultipleFabricPasscode(boolean isForceRefresh, ITuyaDataCallback<MultipleFabricPasscode> callback) {
        // A new model instance is created per call, so nothing here carries over between requests.
        new TuyaMatterModel().getPasscode(devId, isForceRefresh, new PasscodeCallback(this, callback));
    }

    /**
     * Reads the SSID of a Wi-Fi device in two round trips. It reads the NetworkCommissioning
     * featureMap first and reads the configured networks only if the value equals exactly 1. The
     * first network's networkId then becomes the result string. For example, a featureMap of 1
     * with networks [A, B] yields A's id; any other featureMap value, including 0, ends in 3042.
     */
    @Override
    public void getWifiDeviceSsid(ITuyaDataCallback<String> callback) {
        // Discovery is checked before the cache, so a device that is cached but not discovered
        // still gets 3027.
        if (TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            // Returning here ensures getFabricId and getNodeId are only called on a bean that
            // exists.
            if (matterDeviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }
            ClusterManager.INSTANCE.getNetworkCommissioningCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.NetworkCommissioningCluster>() {
                @Override
                public void onResult(ChipClusters.NetworkCommissioningCluster cluster) {
                    if (cluster != null) {
                        cluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
                            @Override
                            public void onSuccess(long value) {
                                if (value == 1) { // supports wifi
                                    // The networks are requested only from inside the featureMap
                                    // callback, so the second read never starts unless the first
                                    // succeeded with the value 1.
                                    cluster.readNetworksAttribute(
                                            new ChipClusters.NetworkCommissioningCluster.NetworksAttributeCallback() {

                                                @Override
                                                public void onSuccess(List<MatterNetworkInfo> networks) {
                                                    MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "getWifiDeviceSsid readNetworksAttribute onSuccess: " + networks);
                                                    // With a null or empty list, the callback receives
                                                    // an error.
                                                    if ((networks != null) && (!networks.isEmpty()) && callback != null) {
                                                        // Only the first listed network is reported, even
                                                        // when several are configured.
                                                        callback.onSuccess(new String(networks.get(0).networkId));
                                                    } else if (callback != null) {
                                                        callback.onError("3037", "read networks attribute failed. Empty networks list.");
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception ex) {
                                                    if (callback != null) {
                                                        callback.onError("3037", "read networks attribute failed." + ex);
                                                    }
                                                }
                                            }
                                    );
                                } else if (callback != null) {
                                    callback.onError("3042", "Not wifi device.");
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (callback != null) {
                                    callback.onError("3037", "read featureMap attribute attribute failed." + e);
                                }
                            }
                        });
                    } else if (callback != null) {
                        callback.onError("3036", "Connect failed.");
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Reads the device's ACL and merges the subjects of every entry into one list, in entry order,
     * keeping duplicates. Entries with null subjects are skipped, and only Long or Integer values
     * are kept, each converted to Long through its string form. For entries [{subjects: [112233L,
     * 5]}, {subjects: null}] the result is [112233, 5]. A null or empty ACL still gives onSuccess
     * with an empty list.
     */
    @Override
    public void readAccessControlSubjects(ITuyaDataCallback<List<Long>> callback) {
        if (TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (matterDeviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }
            ClusterManager.INSTANCE.getAccessControlCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.AccessControlCluster>() {
                @Override
                public void onResult(ChipClusters.AccessControlCluster cluster) {
                    if (cluster != null) {
                        cluster.readAclAttribute(new ChipClusters.AccessControlCluster.AclAttributeCallback() {
                            @Override
                            public void onSuccess(List<AccessControlEntry> entries) {
                                MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "readAccessControlSubjects : " + entries);
                                // The list is only built when there is a callback to receive it.
                                if (callback != null) {
                                    List<Long> subjects = new ArrayList<>();
                                    if (entries != null && !entries.isEmpty()) {
                                        for (AccessControlEntry entry : entries) {
                                            if (entry.subjects == null) {
                                                continue;
                                            }
                                            for (Object object : entry.subjects) {
                                                if (object instanceof Long || object instanceof Integer) {
                                                    // The string round trip turns an Integer into a
                                                    // Long, and subject values of any other type are
                                                    // left out.
                                                    subjects.add(Long.parseLong(String.valueOf(object)));
                                                }
                                            }
                                        }
                                    }
                                    // This is called even when no entry had usable subjects, in
                                    // which case the list is empty.
                                    callback.onSuccess(subjects);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (callback != null) {
                                    callback.onError("3037", ex.toString());
                                }
                            }

                            @Override
                            public void onSubscriptionEstablished() {
                                ChipClusters.AccessControlCluster.AclAttributeCallback.super.onSubscriptionEstablished();
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError("3036", "Connect failed.");
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Reads once the number of fabrics the device is commissioned into and passes the value
     * straight to the callback. Unlike registerCommissionedFabricListener, this is a single read,
     * not a subscription.
     */
    @Override
    public void readCommissionedFabrics(ITuyaDataCallback<Integer> callback) {
        if (TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (matterDeviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }
            ClusterManager.INSTANCE.getOperationalCredentialsCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                @Override
                public void onResult(ChipClusters.OperationalCredentialsCluster cluster) {
                    if (cluster != null) {
                        cluster.readCommissionedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
                            @Override
                            public void onSuccess(int value) {
                                MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "readCommissionedFabrics: " + value);
                                if (callback != null) {
                                    callback.onSuccess(value);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (callback != null) {
                                    callback.onError("3037", ex.toString());
                                }
                            }

                            @Override
                            public void onSubscriptionEstablished() {
                                ChipClusters.IntegerAttributeCallback.super.onSubscriptionEstablished();
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError("3036", "Connect failed.");
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Follows the same flow as readCommissionedFabrics but reads SupportedFabrics, the most
     * fabrics the device accepts. For example, supported 5 and commissioned 5 means no further
     * fabric can be added.
     */
    @Override
    public void readSupportedFabrics(ITuyaDataCallback<Integer> callback) {
        if (TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (matterDeviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }
            ClusterManager.INSTANCE.getOperationalCredentialsCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                @Override
                public void onResult(ChipClusters.OperationalCredentialsCluster cluster) {
                    if (cluster != null) {
                        cluster.readSupportedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
                            @Override
                            public void onSuccess(int value) {
                                MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "readSupportedFabrics: " + value);
                                if (callback != null) {
                                    callback.onSuccess(value);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (callback != null) {
                                    callback.onError("3037", ex.toString());
                                }
                            }

                            @Override
                            public void onSubscriptionEstablished() {
                                ChipClusters.IntegerAttributeCallback.super.onSubscriptionEstablished();
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError("3036", "Connect failed.");
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Opens an enhanced commissioning window so another fabric can add the device. This method
     * only resolves the fabric and node and asks the connect manager for a connected device.
     * PairingWindowConnectCallback then opens the window, and PairingWindowCallback answers with
     * the QR code string. generateQrCodeStr encodes vendorId and pid exactly as the passcode holds
     * them, as getMultipleFabricPasscode fills them in.
     */
    @Override
    public void sendEnhancedCommissioningCommand(MultipleFabricPasscode multipleFabricPasscode, ITuyaDataCallback<String> callback) {
        if (TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (matterDeviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }
            long fabricId = matterDeviceBean.getFabricId();
            long nodeId = matterDeviceBean.getNodeId();
            // The fabric and node are used here to reach the device. They are also stored in the
            // callback, so the later controller lookup and the fabric listener use that same
            // fabric.
            TuyaMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(fabricId, nodeId, new PairingWindowConnectCallback(this, fabricId, multipleFabricPasscode, callback, nodeId));
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Closes any open commissioning window. It reads the window status first and sends
     * RevokeCommissioning only when the status is non-zero, so an already closed window succeeds
     * without any command. A failed revoke is reported as 3038, and a failed status read as 3037.
     */
    @Override
    public void revokeCommissioningCommand(ITuyaDataCallback<Void> callback) {
        if (TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (matterDeviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }
            ClusterManager.INSTANCE.getAdministratorCommissioningCluster(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.AdministratorCommissioningCluster>() {
                @Override
                public void onResult(ChipClusters.AdministratorCommissioningCluster cluster) {
                    if (cluster != null) {
                        // The status is read on the same cluster object that later sends the
                        // revoke, so one cluster lookup covers both steps.
                        cluster.readWindowStatusAttribute(new ChipClusters.IntegerAttributeCallback() {
                            @Override
                            public void onSuccess(int status) {
                                // 说明: readWindowStatusAttribute
                                // 0=已关闭
                                // 1=Enhanced 模式（标准PWS模式）
                                // 2=Basic模式
                                MatterDeviceLogUtil.logI(TuyaMatterMultipleFabricDevice.class.getName(), "revokeCommissioningCommand readWindowStatusAttribute: status=" + status);
                                // After a successful revoke, a repeated call still ends in
                                // onSuccess, as long as the device then reports status 0.
                                if (status != 0) {
                                    cluster.revokeCommissioning(new ChipClusters.DefaultClusterCallback() {
                                        @Override
                                        public void onSuccess() {
                                            if (callback != null) {
                                                callback.onSuccess(null);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception ex) {
                                            if (callback != null) {
                                                callback.onError("3038", "revokeCommissioning: " + ex);
                                            }
                                        }
                                    }, 10000);
                                } else if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (callback != null) {
                                    callback.onError("3037", "readWindowStatusAttribute: " + ex);
                                }
                            }

                            @Override
                            public void onSubscriptionEstablished() {
                                ChipClusters.IntegerAttributeCallback.super.onSubscriptionEstablished();
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError("3036", "Connect failed.");
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }
}
