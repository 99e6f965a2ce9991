/*
 * Manages the Matter fabric for a home group and links cloud devices to nodes on that fabric.
 * initFabric either reuses a fabric saved in KvStore under FABRIC_ plus the gid, or asks the cloud
 * for one using a public key from IntermediateKeypairDelegate; activateFabric then sets
 * currentFabricId and builds the main controller on an executor. Node lists for devices come from
 * the cloud in batches of 20, or from local storage. cacheDeviceNodes turns them into cache
 * entries and then registers each device for operational discovery, fetches a NOC chain for it, or
 * asks it to sync its ACL. An MQTT retain listener re-fetches nodes when a device sends an ACL
 * sync request. currentFabricId is shared state: while it is 0, no nodes are cached.
 */
package com.tuya.sdk.matterlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.KeypairDelegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.sdk.matter.business.ModuleBusiness;
import com.tuya.sdk.matter.control.TuyaMatterController;
import com.tuya.sdk.matter.control.cache.EngineFileCacheManager;
import com.tuya.sdk.matter.presenter.TuyaMatterDeviceConnectManager;
import com.tuya.sdk.matter.util.IntermediateKeypairDelegate;
import com.tuya.sdk.matter.util.OperationalKeypairDelegate;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.mqtt.ITuyaMqttInterceptListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterDeviceConnectManager;
import com.tuya.smart.sdk.api.ITuyaMatterFabricManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DeviceNodeBean;
import com.tuya.smart.sdk.bean.NocChainInfo;
import com.tuya.smart.sdk.bean.OpenFabricInfo;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import unnamed.AccessControlEntry;
import unnamed.AccessControlSubscriber;

public class MatterFabricManager implements ITuyaMatterFabricManager {

    public static final String TAG = "tuya_matter  FabricInfoManager";

    public static final String FABRIC_PREFIX = "FABRIC_";
    public static final String ACL_SYNC_REQ_TYPE = "matterACLSync";
    /**
     * Caps how many AccessControlEntry objects writeAclAttributes builds. With 4 ids per entry, at
     * most 12 node ids are written; with 64 per entry, at most 192. Ids past the cap are neither
     * written nor reported to the cloud.
     */
    public static final int MAX_ACL_CHUNKS = 3;

    /**
     * Cloud API shared by every query and report in this class: fabric certs, node lists, node ids
     * and NOC chains.
     */
    public final TuyaMatterModel fabricCloudApi = new TuyaMatterModel();

    /**
     * Zero means no fabric is active. It is written by activateFabric and clearFabricState and
     * read in executor tasks by cacheDeviceNodes, so it is volatile to make writes visible across
     * threads.
     */
    public volatile long currentFabricId;

    /**
     * Holder idiom: the JVM builds INSTANCE when this class is first used, so the constructor, and
     * with it the MQTT listener registration, runs once per process.
     */
    public static class SingletonHolder {
        public static final MatterFabricManager INSTANCE = new MatterFabricManager();

        public static MatterFabricManager getInstance() {
            return INSTANCE;
        }
    }

    public static MatterFabricManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Registers the MQTT ACL sync listener. If no device plugin is available, nothing is
     * registered and incoming sync requests go unhandled.
     */
    public MatterFabricManager() {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin != null) {
            plugin.getMqttChannelInstance()
                    .registerMqttRetainChannelListener(new ITuyaMqttInterceptListener() {
                        @Override
                        public void onMessageReceived(MqttMessageBean msg) {
                            // Only messages with protocol 23 are handled; every other message is
                            // ignored.
                            if (msg.getProtocol() != 23) {
                                return;
                            }
                            JSONObject data = msg.getData().getJSONObject("data");
                            if (TextUtils.equals(ACL_SYNC_REQ_TYPE, data.getString("reqType"))) {
                                JSONObject reqData = data.getJSONObject("data");
                                Set<String> devIds = new HashSet<>();
                                String parentDevId = msg.getDataId();
                                // If cids are present, each cid is resolved to a sub device of the
                                // sending device through the device list cache, and cids that do
                                // not resolve are skipped. If no cids are present, the sending
                                // device itself is refreshed. When no cid resolves, devIds stays
                                // empty and fetchDeviceFabricNodes returns early, since there is
                                // no callback to report the error to.
                                JSONArray cids = reqData == null ? null : reqData.getJSONArray("cids");
                                if (cids != null) {
                                    for (int i = 0; i < cids.size(); i++) {
                                        String cid = cids.getString(i);
                                        DeviceRespBean deviceRespBean =
                                                plugin.getDevListCacheManager().getSubDev(parentDevId, cid);
                                        if (deviceRespBean != null) {
                                            devIds.add(deviceRespBean.getDevId());
                                        }
                                    }
                                } else {
                                    devIds.add(parentDevId);
                                }
                                // The callback is null, so the fetched nodes only reach the caches
                                // and cacheDeviceNodes.
                                fetchDeviceFabricNodes(devIds, null);
                            }
                        }

                        @Override
                        public boolean onMessageIntercept(MqttMessageBean message) {
                            return false;
                        }
                    });
        }
    }

    /**
     * This looks like a query but also activates the stored fabric and resets currentFabricId. The
     * key is built the same way initFabric builds its gid key, so it only matches a fabric stored
     * under that same number.
     */
    @Override
    public boolean fabricExist(long fabricId) {
        String strFabricInfo = KvStore.getString2(FABRIC_PREFIX + fabricId);
        if (TextUtils.isEmpty(strFabricInfo)) {
            return false;
        }
        FabricInfo fabricInfo = JSON.parseObject(strFabricInfo, FabricInfo.class);
        activateFabricSilently(fabricInfo);
        return true;
    }

    @Override
    public void getDevicesFabricNodes(final Set<String> devIds, final ITuyaDataCallback<ArrayList<DeviceNodeBean>> callback) {
        // Discovery is restarted first; the cloud fetch starts only when the restart listener
        // fires.
        TuyaMatterDeviceConnectManager.INSTANCE.restartDiscovery(new ITuyaMatterDeviceConnectManager.IRestartDiscoveryListener() {
            @Override
            public void onRestart() {
                fetchDeviceFabricNodes(devIds, callback);
            }
        });
    }

    @Override
    public void initFabric(final Context context, final long gid, final ITuyaDataCallback<OpenFabricInfo> callback) {
        // Group id 0 is rejected at once with code 3029, and nothing is read or stored.
        if (gid == 0) {
            if (callback != null) {
                callback.onError("3029", "gid is 0.");
            }
            return;
        }
        // Cached path. Activation runs silently, and success is reported right away, so the
        // callback can run before the executor task has built the main controller.
        String strFabricInfo = KvStore.getStringOr(FABRIC_PREFIX + gid, "");
        if (!TextUtils.isEmpty(strFabricInfo)) {
            FabricInfo fabricInfo = JSON.parseObject(strFabricInfo, FabricInfo.class);
            if (fabricInfo != null) {
                activateFabricSilently(fabricInfo);
                OpenFabricInfo openFabricInfo = new OpenFabricInfo();
                openFabricInfo.fabricId = fabricInfo.fabricId;
                openFabricInfo.nodeId = fabricInfo.nodeId;
                openFabricInfo.gid = gid;
                if(callback!=null) {
                    callback.onSuccess(openFabricInfo);
                }
                return;
            }
        }

        // Reached when nothing is stored for this gid or the stored JSON parses to null; a new
        // fabric is then requested from the cloud.
        fetchIcacFabric(context, gid, callback);
    }

    @Override
    public void loadDeviceFabricNodesFormStorage(final Set<String> devIds, final ITuyaDataCallback<ArrayList<DeviceNodeBean>> callback) {
        // Runs on the executor, and the callback is called on that thread. The callback is used
        // without a null check, so callers must pass one. It gets an empty list when nothing is
        // stored.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceNodeBean> deviceNodeBeans = FabricLocalCacheManager.getInstance().getDeviceFabricNodes(devIds);

                // An empty list skips cacheDeviceNodes, but it is still passed to the callback.
                if (!deviceNodeBeans.isEmpty()) {
                    cacheDeviceNodes(deviceNodeBeans);
                }
                callback.onSuccess(deviceNodeBeans);
            }
        });

    }

    @Override
    public void notifyAccessControlList(String devId, final ITuyaResultCallback<Boolean> callback) {
        // With no device plugin, this returns without calling the callback.
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin == null) {
            return;
        }
        DeviceBean dev = plugin.getDevListCacheManager().getDev(devId);
        if (dev == null) {
            if (callback != null) {
                callback.onError("3026", "DeviceBean is empty.");
            }
            return;
        }
        // Only devices the cloud sees as online are asked to sync; offline devices fail with 3027.
        if (!dev.isCloudOnline()) {
            if (callback != null) {
                callback.onError("3027", "Device is offline.");
            }
            return;
        }
        Map<String, Object> reqeust = new HashMap<>();
        reqeust.put("reqType", ACL_SYNC_REQ_TYPE);
        String communicationId = dev.getCommunicationId();
        Map<String, Object> data = new HashMap<>();
        // sub devices are addressed through their gateway with their node id as cid
        if (!TextUtils.isEmpty(communicationId) && !TextUtils.equals(communicationId, devId)) {
            // For example, a device A whose communicationId is gateway G is sent to G with cids
            // holding A's node id. The constructor's listener reverses this by looking up
            // getSubDev(parentDevId, cid).
            List<String> cids = new ArrayList<>();
            cids.add(dev.getNodeId());
            data.put("cids", cids);
            devId = communicationId;
        }
        data.put("channel", 1);
        reqeust.put("data", data);
        String targetDeviceId = devId;
        // Sent with protocol 22. Any send error is reported as 3026 with the channel's message,
        // and the channel's own code is dropped.
        plugin.getMqttChannelInstance().sendDeviceMqttMessage(targetDeviceId, reqeust, 22, new IResultCallback() {
            @Override
            public void onError(String code, String s) {
                if (callback != null) {
                    callback.onError("3026", s);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * Requires the device to be in MatterDeviceCache, which is filled by cacheDeviceNodes or
     * registerTuyaDevice, and to be discovered locally. Otherwise it fails with 3023 or 3027
     * before any cloud call.
     */
    @Override
    public void writeAccessControlList(final String devId, final ITuyaResultCallback<Boolean> callback) {
        TuyaMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("3023", "MatterDeviceBean is empty.");
            }
            return;
        }
        if (!TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            if (callback != null) {
                callback.onError("3027", "Device is offline.");
            }
            return;
        }
        //1、queryNodeIds
        fabricCloudApi.queryNodeIds(devId, new ITuyaDataCallback<ArrayList<Long>>() {
            @Override
            public void onSuccess(ArrayList<Long> nodeIds) {
                // A null or empty node id list from the cloud ends with 3024, and nothing is
                // written to the device.
                if (nodeIds != null && nodeIds.size() > 0) {
                    FabricInfo fabricInfo = ChipDeviceControllerManager.getInstance().getFabricInfo();
                    if (fabricInfo != null) {
                    }

                    //2、get access control cluster
                    writeAclAttributes(nodeIds, deviceBean, callback);
                } else {
                    if (callback != null) {
                        callback.onError("3024", "cloud access control list is empty.");
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Gets the AccessControl cluster for the device's fabric and node, groups the node ids into
     * entries and passes them to b. Only after that write succeeds are the ids reported to the
     * cloud and a subscribes. The caller's callback receives the result of the cloud report, not
     * of the write itself.
     */
    private void writeAclAttributes(final ArrayList<Long> nodeIds, final TuyaMatterDeviceBean deviceBean, final ITuyaResultCallback<Boolean> callback) {
        ClusterManager.INSTANCE.getAccessControlCluster(deviceBean.getFabricId(), deviceBean.getNodeId(), new ClusterManager.ClusterCallback<ChipClusters.AccessControlCluster>() {
            @Override
            public void onResult(final ChipClusters.AccessControlCluster cluster) {
                if (cluster != null) {
                    String logMessage = "getConnectedDevicePointer success " + deviceBean.getDevId();
                    // Chunk size is 4 ids per entry, or 64 when isTuyaMatter is true.
                    int idCountInChunk = 4;
                    if (deviceBean.isTuyaMatter()) {
                        idCountInChunk = 64;
                    }
                    ArrayList<AccessControlEntry> targetAccessControlEntryList = new ArrayList<>();
                    ArrayList<Object> subjects = null;
                    int count = 0;
                    final ArrayList<Long> allSubjects = new ArrayList<>();
                    // node ids are split into at most MAX_ACL_CHUNKS entries
                    for (int i = 0; i < nodeIds.size(); i++) {
                        // A new entry starts whenever i is a multiple of the chunk size. With 10
                        // ids and chunk size 4, i equals 0, 4 and 8 open three entries holding 4,
                        // 4 and 2 ids. With 15 ids, i equal to 12 makes count 4, which is more
                        // than MAX_ACL_CHUNKS, so the loop breaks and ids 12 to 14 are dropped.
                        if (i % idCountInChunk == 0) {
                            count++;
                            if (count <= MAX_ACL_CHUNKS) {
                                subjects = new ArrayList<>();
                                int privilege = 5;
                                AccessControlEntry accessControlEntry = new AccessControlEntry(privilege, 2, subjects, null, 1);
                                targetAccessControlEntryList.add(accessControlEntry);
                            } else {
                                break;
                            }
                        }
                        Long nodeId = nodeIds.get(i);
                        subjects.add(nodeId);
                        // allSubjects collects only the ids placed in an entry, so the cloud
                        // report matches what was written and leaves out ids dropped by the cap.
                        allSubjects.add(nodeId);
                    }

                    cluster.b(new ChipClusters.DefaultClusterCallback() {
                        @Override
                        public void onSuccess() {
                            // The cloud report marks the ids sent as written. Its result, or its
                            // error code, goes straight to the caller.
                            fabricCloudApi.updateNodeIds(deviceBean.getDevId(), allSubjects, true, new ITuyaDataCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    String reportMessage = "report success " + deviceBean.getDevId();
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    if (callback != null) {
                                        callback.onError(errorCode, errorMessage);
                                    }
                                }
                            });

                            // Starts right after the cloud report call without waiting for its
                            // result. Attribute data and errors are ignored; only the established
                            // subscription is passed on to AccessControlSubscriber.
                            cluster.a(new ChipClusters.AccessControlCluster.AclAttributeCallback() {
                                @Override
                                public void onSuccess(List<AccessControlEntry> list) {
                                }

                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onSubscriptionEstablished() {
                                    AccessControlSubscriber.onSubscriptionEstablished(this);
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {
                            if (callback != null) {
                                // A null exception still gives a readable message.
                                callback.onError("3025", e == null ? "writeAclAttribute failed" : e.toString());
                            }
                        }
                    }, targetAccessControlEntryList);
                } else {
                    if (callback != null) {
                        // A null cluster means no connection to the device could be made, reported
                        // as 3036.
                        callback.onError("3036", "connect device failed.");
                    }
                }
            }
        });
    }

    /**
     * Public entry for refreshing node data, used by the MQTT listener, getDevicesFabricNodes and
     * registerTuyaDevice. A null callback is allowed, in which case results only update the
     * caches.
     */
    public void fetchDeviceFabricNodes(final Set<String> devIds, final ITuyaDataCallback<ArrayList<DeviceNodeBean>> callback) {
        if (devIds == null || devIds.isEmpty()) {
            if (callback != null) {
                callback.onError("3029", "device id set is empty.");
            }
            return;
        }

        // One callback instance is shared by every batch, so the caller's callback can fire once
        // per batch of 20. For example, 45 ids give three batches and up to three success or error
        // calls.
        ITuyaDataCallback<ArrayList<DeviceNodeBean>> nodeListCallback = new ITuyaDataCallback<ArrayList<DeviceNodeBean>>() {
            @Override
            public void onSuccess(final ArrayList<DeviceNodeBean> nodes) {
                // Caching and saving run on the executor, so the caller's callback may run before
                // the nodes are cached or persisted.
                TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                    @Override
                    public void run() {
                        cacheDeviceNodes(nodes);
                        FabricLocalCacheManager.getInstance().saveMatterNodes(nodes);
                    }
                });
                if (callback != null) {
                    callback.onSuccess(nodes);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
                // On a batch error, locally saved nodes for the whole devIds set, not only the
                // failed batch, are loaded and cached so devices still connect.
                TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<DeviceNodeBean> deviceNodeBeans = FabricLocalCacheManager.getInstance().getDeviceFabricNodes(devIds);
                        if (!deviceNodeBeans.isEmpty()) {
                            cacheDeviceNodes(deviceNodeBeans);
                        }
                    }
                });
            }
        };

        // query the cloud in batches of 20 device ids
        ArrayList<String> devIdArrayList = new ArrayList<>(devIds);
        int startIndex = 0;
        while (startIndex < devIds.size()) {
            // For 45 ids the ranges are 0 to 20, 20 to 40 and 40 to 45; the last end index is
            // clamped to the set size.
            int endIndex = startIndex + 20;
            if (endIndex > devIds.size()) {
                endIndex = devIds.size();
            }
            // subList is a view of the list, so each batch is copied into its own HashSet before
            // it is handed to the async query.
            fabricCloudApi.queryDeviceNodes(new HashSet<String>(devIdArrayList.subList(startIndex, endIndex)), nodeListCallback);
            startIndex = endIndex;
        }
    }

    /**
     * Works without feedback: d is called with 1 on the OperationalCredentials cluster, and its
     * results, errors and any Throwable are all ignored. A null cluster skips the call.
     */
    public void removeOperationalCredentials(long fabricId, long nodeId) {
        ClusterManager.INSTANCE.getOperationalCredentialsCluster(fabricId, nodeId, new ClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
            @Override
            public void onResult(final ChipClusters.OperationalCredentialsCluster cluster) {
                if (cluster != null) {
                    try {
                        cluster.d(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {

                            @Override
                            public void onSuccess(Integer integer, Optional<Integer> optional, Optional<String> optional1) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }, 1);
                    } catch (Throwable throwable) {
                    }
                }
            }
        });
    }

    /**
     * Does nothing while no fabric is active. Nodes whose DeviceRespBean is unknown are skipped,
     * so they are neither cached nor connected.
     */
    private void cacheDeviceNodes(ArrayList<DeviceNodeBean> nodes) {
        if (currentFabricId == 0) {
            return;
        }
        for (DeviceNodeBean node : nodes) {

            TuyaMatterDeviceBean tuyaMatterDeviceBean = new TuyaMatterDeviceBean();

            tuyaMatterDeviceBean.setFabricId(node.fabricId);

            String devId = node.devId;
            tuyaMatterDeviceBean.setDevId(devId);
            tuyaMatterDeviceBean.setNodeId(node.nodeId);

            DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
            if (deviceRespBean == null) {
                continue;
            }
            tuyaMatterDeviceBean.setTuyaProductId(deviceRespBean.getProductId());
            // A device without topology info gets a null parent id.
            tuyaMatterDeviceBean.setParentDevId(deviceRespBean.getDeviceTopo() == null ? null : deviceRespBean.getDeviceTopo().getParentDevId());
            tuyaMatterDeviceBean.setMatterDevUuid(deviceRespBean.getUuid());
            tuyaMatterDeviceBean.setAccessType(deviceRespBean.getAccessType());

            tuyaMatterDeviceBean.setControl(node.control);

            // Engine files are checked only for devices that isTripartiteOrTyWifiMatter reports,
            // keyed by their product id.
            if (ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(devId)) {
                EngineFileCacheManager.INSTANCE.checkFile(tuyaMatterDeviceBean.getTuyaProductId());
            }
            // The device goes into the cache before any connect step, so writeAccessControlList
            // can find it.
            MatterDeviceCache.getInstance().addMatterDevice(tuyaMatterDeviceBean);
            connectDeviceByAccess(node, tuyaMatterDeviceBean, devId);
        }
    }

    /**
     * Expects tuyaMatterDeviceBean to already carry its fabric and node ids, which are read below
     * and used for the operational device entry. It then refreshes this device's nodes from the
     * cloud, and that refresh ends up in cacheDeviceNodes again.
     */
    public void registerTuyaDevice(DeviceBean deviceBean, TuyaMatterDeviceBean tuyaMatterDeviceBean) {
        String devId = deviceBean.getDevId();
        tuyaMatterDeviceBean.setDevId(devId);
        tuyaMatterDeviceBean.setAccessType(deviceBean.getAccessType());
        tuyaMatterDeviceBean.setMatterDevUuid(deviceBean.getUuid());
        tuyaMatterDeviceBean.setControl(true);
        tuyaMatterDeviceBean.setTuyaProductId(deviceBean.productId);
        MatterDeviceCache.getInstance().addMatterDevice(tuyaMatterDeviceBean);
        if (ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(devId)) {
            EngineFileCacheManager.INSTANCE.checkFile(deviceBean.getProductId());
        }
        DeviceNodeBean node = new DeviceNodeBean();
        long fabricId = tuyaMatterDeviceBean.getFabricId();
        long nodeId = tuyaMatterDeviceBean.getNodeId();
        node.devId = devId;
        node.fabricId = fabricId;
        node.nodeId = nodeId;
        node.control = true;
        TuyaMatterDeviceConnectManager.INSTANCE.addOperationalDevice(fabricId, nodeId, tuyaMatterDeviceBean.getDevId());
        Set<String> set = new HashSet<>();
        set.add(devId);
        fetchDeviceFabricNodes(set, null);
    }

    /**
     * Picks the connect step. A node with control on the current fabric connects directly; a node
     * with control on another fabric needs a NOC chain first. A node without control gets an ACL
     * sync request, without a callback, only when isTuyaMatter is true; otherwise nothing happens.
     */
    private void connectDeviceByAccess(DeviceNodeBean node, TuyaMatterDeviceBean tuyaMatterDeviceBean, String devId) {
        if (node.fabricId == currentFabricId) {
            if (node.control) {
                connectDevice(node);
            } else {
                if (tuyaMatterDeviceBean.isTuyaMatter()) {
                    notifyAccessControlList(devId, null);
                } else {
                }
            }
        } else {
            if (node.control) {
                ensureNocChain(node);
            } else {
                if (tuyaMatterDeviceBean.isTuyaMatter()) {
                    notifyAccessControlList(devId, null);
                } else {
                }
            }
        }
    }

    /**
     * Uses the controller for the node's own fabric. If none exists, the node is not registered.
     */
    private void connectDevice(DeviceNodeBean node) {
        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(node.fabricId);
        if (controller != null) {
            registerOperationalDevice(node, controller.g());
        }
    }

    /**
     * Adds the value as a discovery filter and registers the node under an id built from that
     * value and the node id.
     */
    private void registerOperationalDevice(DeviceNodeBean node, long compressedFabricId) {
        TuyaMatterDeviceConnectManager.INSTANCE.addCompressedFabricIdFilter(compressedFabricId);

        // %16x pads with spaces to 16 characters, and replacing them with 0 zero-pads the result.
        // For example, 0x1A and node 5 give 000000000000001a-0000000000000005, which is then
        // upper-cased to 000000000000001A-0000000000000005.
        String deviceId = String.format("%16x-%16x", compressedFabricId, node.nodeId).replace(" ", "0");
        deviceId = deviceId.toUpperCase();
        TuyaMatterDeviceConnectManager.INSTANCE.addOperationalDevice(deviceId, node.devId);
    }

    /**
     * Uses the NOC chain stored under the device id if there is one. Otherwise it sends the base64
     * operational public key to the cloud, saves the returned chain and connects. A key failure or
     * a cloud error ends here, and the device is not connected.
     */
    private void ensureNocChain(final DeviceNodeBean node) {
        final String deviceId = node.devId;
        NocChainInfo nocChainInfo = loadNocChain(deviceId);
        if (nocChainInfo == null) {
            String csr = null;
            try {
                csr = Base64.encodeToString(OperationalKeypairDelegate.INSTANCE.getPublicKey(), Base64.NO_WRAP);
            } catch (KeypairDelegate.KeypairException exception) {
                return;
            }
            fabricCloudApi.queryNocChain(deviceId, csr, new ITuyaDataCallback<NocChainInfo>() {
                @Override
                public void onSuccess(NocChainInfo nocChainInfo) {
                    saveNocChain(deviceId, nocChainInfo);
                    connectWithNoc(node, nocChainInfo);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        } else {
            connectWithNoc(node, nocChainInfo);
        }
    }

    private void saveNocChain(String deviceId, NocChainInfo nocChainInfo) {
        if (nocChainInfo != null && !TextUtils.isEmpty(deviceId)) {
            // Stored under the raw device id with no prefix, in the same KvStore used for FABRIC_
            // keys.
            KvStore.putStringValue(deviceId, JSON.toJSONString(nocChainInfo));
        }
    }

    private NocChainInfo loadNocChain(String deviceId) {
        String strNocChainInfo = KvStore.getString2(deviceId);
        NocChainInfo nocChainInfo = null;
        if (!TextUtils.isEmpty(strNocChainInfo)) {
            // An empty or missing entry gives null, which makes ensureNocChain ask the cloud.
            nocChainInfo = JSON.parseObject(strNocChainInfo, NocChainInfo.class);
        }
        return nocChainInfo;
    }

    private void connectWithNoc(final DeviceNodeBean node, final NocChainInfo nocChainInfo) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Gets or creates a shared controller for this chain. If none can be made, the
                // node is not registered.
                ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getOrCreateShareController(nocChainInfo);
                if (controller != null) {
                    long compressedFabricId = controller.g();
                    registerOperationalDevice(node, compressedFabricId);
                }
            }
        });

    }

    private void activateFabric(final FabricInfo fabricInfo, final ITuyaDataCallback<OpenFabricInfo> callback, final OpenFabricInfo openFabricInfo) {
        // Set before the executor task runs, so cacheDeviceNodes can accept nodes while the main
        // controller is still being built.
        currentFabricId = fabricInfo.fabricId;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ChipDeviceControllerManager controllerManager = ChipDeviceControllerManager.getInstance();
                controllerManager.createMainController(fabricInfo);
                ChipDeviceController controller = controllerManager.getMainController();
                // Runs after the main controller is created. The callback is called after the
                // filter step even if getMainController returned null.
                TuyaMatterController.INSTANCE.init();
                if (controller != null) {
                    long compressedFabricId = controller.g();
                    TuyaMatterDeviceConnectManager.INSTANCE.addCompressedFabricIdFilter(compressedFabricId);
                }
                if (callback != null) {
                    callback.onSuccess(openFabricInfo);
                }
            }
        });
    }

    private void activateFabricSilently(final FabricInfo fabricInfo) {
        // No callback, so nothing is reported once the controller is ready.
        activateFabric(fabricInfo, null, null);
    }

    private void fetchIcacFabric(Context context, final long gid, final ITuyaDataCallback<OpenFabricInfo> callback) {
        String csr = null;
        try {
            // If the intermediate public key cannot be read, the call fails with 3999 and the
            // cloud is not contacted.
            csr = Base64.encodeToString(IntermediateKeypairDelegate.INSTANCE.getPublicKey(), Base64.NO_WRAP);
        } catch (KeypairDelegate.KeypairException e) {
            if (callback != null) {
                callback.onError("3999", "getPublicKey failed.");
            }
            return;
        }
        fabricCloudApi.getIcacFabricInfo(gid, csr, new ITuyaDataCallback<FabricInfo>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(FabricInfo fabricInfo) {
                // Both icac and rcac are required. Otherwise the call fails with 3015 and nothing
                // is stored.
                if (fabricInfo == null || TextUtils.isEmpty(fabricInfo.icac) || TextUtils.isEmpty(fabricInfo.rcac)) {
                    if (callback != null) {
                        callback.onError("3015", "fabric cert is empty.");
                    }
                    return;
                }
                // Saved under the gid before activation, so the next initFabric for this gid takes
                // the cached path.
                KvStore.putStringValue(FABRIC_PREFIX + gid, JSON.toJSONString(fabricInfo));
                OpenFabricInfo openFabricInfo = new OpenFabricInfo();
                openFabricInfo.fabricId = fabricInfo.fabricId;
                openFabricInfo.nodeId = fabricInfo.nodeId;
                openFabricInfo.gid = gid;
                activateFabric(fabricInfo, callback, openFabricInfo);
            }
        });
    }

    public void clearFabricState() {
        // Acts only while a fabric is active, so a second call, or a call before any fabric is
        // set, does nothing. After a reset, cacheDeviceNodes ignores nodes until a fabric is
        // activated again.
        if (currentFabricId != 0) {
            currentFabricId = 0;
            KvStore.clear2();
            TuyaMatterDeviceConnectManager.INSTANCE.onDestroy();
            ClusterManager.INSTANCE.clearAll();
        }
    }
}
