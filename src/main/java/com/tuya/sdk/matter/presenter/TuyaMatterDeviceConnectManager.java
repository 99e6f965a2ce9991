/*
 * Tracks which registered Matter devices are reachable on the local network, using one DNS-SD
 * browse for _matter._tcp. services. Each service name, built from 16 hex digits of the
 * controller's g() value and of the node id, is matched to a devId. A name goes online only after
 * addOperationalDevice has registered it and after its prefix is in compressedFabricIdFilter.
 * found and lost keep onlineDeviceMap current and push status changes to TuyaMatterController and
 * the listeners on the shared executor. Losses are first checked through DealWithOfflineTask, and
 * new devices through ResolveNewDeviceTask, while event-bus events reset the browse or drop a
 * removed device.
 */
package com.tuya.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.matter.api.ConnectedDeviceCallback;
import com.tuya.sdk.matter.control.TuyaMatterController;
import com.tuya.sdk.matterlib.MatterFabricManager;
import com.tuya.sdk.matterlib.ClusterManager;
import com.tuya.sdk.matterlib.MatterDeviceCache;
import com.tuya.sdk.matterlib.ChipDeviceControllerManager;
import com.tuya.sdk.matterlib.FabricLocalCacheManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.event.ForeGroundStatusModel;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.event.DeviceUpdateEventModel;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.IMatterConnectedCallback;
import com.tuya.smart.sdk.api.IOperationalDeviceDiscoveryListener;
import com.tuya.smart.sdk.api.ITuyaMatterDeviceConnectManager;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ContextColorResolver;

/**
 * 负责匹配Matter设备的上下线和CompressedFabricId:NodeId到devId的关联
 */
public enum TuyaMatterDeviceConnectManager implements ITuyaMatterDeviceConnectManager, NsdManager.DiscoveryListener {

    INSTANCE;

    public static final String TAG = "tuya_matter TuyaMatterDeviceOnlineManager";
    public static final String SERVICE_TYPE_TCP = "_matter._tcp.";

    /**
     * Obtained lazily through ContextColorResolver by startDiscovery or resetDiscovery, and shared
     * with the resolve tasks.
     */
    public NsdManager mNsdManager;
    /**
     * One-shot callback from restartDiscovery, answered and cleared once the browse stops or fails
     * to stop.
     */
    public IRestartDiscoveryListener restartDiscoveryListener;

    /**
     * Maps a service name to the devId of a device currently online; entries are put only by
     * found, and removed by lost, restart, device removal and onDestroy.
     */
    public final Map<String, String> onlineDeviceMap = new ConcurrentHashMap<>();
    /**
     * Maps a service name to (fabricId, nodeId) for an open connection, filled after a successful
     * connect so that lost can close it.
     */
    public final Map<String, Pair<Long, Long>> connectedDeviceMap = new ConcurrentHashMap<>();
    /**
     * 保存过滤的compressFabricId
     */
    public Set<String> compressedFabricIdFilter = Collections.synchronizedSet(new HashSet<>());
    /**
     * Holds every non-empty name the browse currently reports, kept before fabric filtering, so a
     * device registered later can be matched against what is already visible.
     */
    public Set<String> scanResult = Collections.synchronizedSet(new HashSet<>());

    /**
     * Maps a registered service name to its devId; onServiceFound only marks names found here as
     * online.
     */
    public final Map<String, String> operationalDeviceMap = new ConcurrentHashMap<>();
    public final Set<IOperationalDeviceDiscoveryListener> onlineListeners = Collections.synchronizedSet(new HashSet<>());

    /**
     * True while a browse is believed to be running; it stops a second discoverServices call and
     * tells resetDiscovery whether it must stop first.
     */
    public volatile boolean startDiscovery = false;
    /**
     * Time of the last reset triggered by a foreground event, taken from elapsedRealtime so
     * wall-clock changes do not affect the 3 s throttle.
     */
    public volatile long lastResetTimestamp = SystemClock.elapsedRealtime();

    /**
     * Runs once, on first access to INSTANCE; outside the main process nothing is started or
     * registered here.
     */
    TuyaMatterDeviceConnectManager() {
        if (TuyaUtil.isMainProgress(TuyaSmartSdk.getApplication())) {
            startDiscovery();
            TuyaBaseSdk.getEventBus().register(this);
        }
    }

    /**
     * Calling this only forces INSTANCE, and so its constructor, to run.
     */
    public void init() {
    }

    /**
     * Registers a known device without the new-device resolve, then reconciles it against
     * scanResult.
     */
    @Override
    public void addOperationalDevice(String operationalDeviceName, String devId) {
        addOperationalDevice(operationalDeviceName, devId, false);
    }

    /**
     * 将已发现或新添加的设备CompressedFabricId:NodeId与devId进行匹配保存，并将已发现的设备标为在线
     */
    private void addOperationalDevice(String operationalDeviceName, String devId, boolean addNew) {
        // An empty devId is ignored; lost also treats an empty devId as not online.
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        // The name is stored first so that onServiceFound can match it later even when neither
        // check below applies.
        operationalDeviceMap.put(operationalDeviceName, devId);

        // New devices skip the scanResult check and are confirmed by a delayed resolve instead.
        if (addNew) {
            tryResolveNewDevice(operationalDeviceName, devId);
            return;
        }

        /*
         * 此 operationalDeviceName 未发现过
         * scanResult 当nsd服务被发现会记录到此set中
         */
        if (!onlineDeviceMap.containsKey(operationalDeviceName) && scanResult.contains(operationalDeviceName)) {
            found(operationalDeviceName, devId);
        }

        /*
         * 此 operationalDeviceName 已上线
         * scanResult 当nsd服务lost会从此set中移除
         */
        if (onlineDeviceMap.containsKey(operationalDeviceName) && !scanResult.contains(operationalDeviceName)) {
            lost(operationalDeviceName);
        }

    }

    /**
     * 主动请求添加设备
     */
    @Override
    public void addOperationalDevice(long compressedFabricId, long nodeId, String devId) {
        // The given id only selects the controller; the filter and the name use the controller's
        // g() value.
        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(compressedFabricId);
        if (controller != null) {
            long compressedFabricId2 = controller.g();
            // The prefix is added before registering so that onServiceFound does not drop this
            // device's service.
            this.addCompressedFabricIdFilter(compressedFabricId2);

            String operationalDeviceName = getOperationalDeviceName(compressedFabricId2, nodeId);
            this.addOperationalDevice(operationalDeviceName, devId, true);
        }
    }

    /**
     * 注意: compressedFabricId过滤的是16进制数字字符串格式
     */
    public void addCompressedFabricIdFilter(long fabricId) {
        // Example: 0xAB becomes 00000000000000AB, the same 16 uppercase digits that start a name
        // from getOperationalDeviceName, which filterServiceName compares with startsWith.
        String filtedCompressedFabricId = String.format("%016X", fabricId);
        compressedFabricIdFilter.add(filtedCompressedFabricId);
    }

    @Override
    public void restartDiscovery(IRestartDiscoveryListener listener) {
        // This is read before clearing: with nothing registered there is no browse worth
        // restarting, so the listener is answered at once.
        boolean needSearch = !operationalDeviceMap.isEmpty();
        operationalDeviceMap.clear();
        onlineDeviceMap.clear();

        if (needSearch) {
            restartDiscoveryListener = listener;
            // Clearing onlineDeviceMap just above lets resetDiscovery act; the listener then fires
            // from onDiscoveryStopped or onStopDiscoveryFailed.
            resetDiscovery();
        } else {
            listener.onRestart();
        }
    }

    @Override
    public void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener operationalDeviceDiscoveryListener) {
        onlineListeners.add(operationalDeviceDiscoveryListener);
    }

    /**
     * 查询设备的fabricId和nodeId后连接
     */
    @Override
    public void connect(String devId, final IMatterConnectedCallback callback) {
        // The cached bean supplies fabricId and nodeId; without it no connection is tried and the
        // failure is reported on the caller's thread.
        TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);

        if (matterDeviceBean != null) {
            // Results arrive asynchronously and are reported with devId in place of the node id or
            // device pointer.
            getConnectedDevicePointer(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId(), new ConnectedDeviceCallback() {
                @Override
                public void onConnectionFailure(long nodeId, String error) {
                    callback.onConnectionFailure(devId, error);
                }

                @Override
                public void onDeviceConnected(long getConnectddevicePointer) {
                    callback.onDeviceConnected(devId);
                }
            });
        } else {
            callback.onConnectionFailure(devId, "DeviceController not initialized.");
        }

    }

    @Override
    public void disconnect(String devId) {
        TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean != null) {
            disconnect(matterDeviceBean.getFabricId(), matterDeviceBean.getNodeId());
        }
    }

    /**
     * 与设备断开连接
     */
    public void disconnect(long fabricId, long nodeId) {
        // Any throwable is swallowed; if it occurs before the map removal, the connectedDeviceMap
        // entry stays.
        try {

            ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(fabricId);
            if (controller != null) {
                // The cluster is removed before the controller call, and the map entry is removed
                // only after both succeed.
                ClusterManager.INSTANCE.removeCluster(fabricId, nodeId);
                controller.e(nodeId);

                String operationalDeviceName = getOperationalDeviceName(controller.g(), nodeId);
                connectedDeviceMap.remove(operationalDeviceName);
            }
        } catch (Throwable t) {
            /* NOP */
        }
    }

    /**
     * Answers from onlineDeviceMap alone, with no network check; a missing bean or controller
     * counts as not discovered.
     */
    @Override
    public boolean isDiscovered(String devId) {
        TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (matterDeviceBean == null) {
            return false;
        }

        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(matterDeviceBean.getFabricId());
        if (controller == null) {
            return false;
        }

        /*
         * 此 operationalDeviceName 已发现过
         */
        String operationalDeviceName = getOperationalDeviceName(controller.g(), matterDeviceBean.getNodeId());
        boolean discovered = onlineDeviceMap.get(operationalDeviceName) != null;
        return discovered;
    }

    /**
     * Drops all tracked state and listeners. Because onlineDeviceMap is now empty the reset goes
     * ahead, and once the browse stops, onDiscoveryStopped starts it again.
     */
    public void onDestroy() {
        operationalDeviceMap.clear();
        onlineDeviceMap.clear();
        connectedDeviceMap.clear();
        scanResult.clear();
        onlineListeners.clear();
        compressedFabricIdFilter.clear();
        restartDiscoveryListener = null;
        resetDiscovery();
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        // Clearing the flag lets a later startDiscovery retry and sends the next resetDiscovery
        // straight to its restart branch.
        startDiscovery = false;
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        // resetDiscovery cleared the flag before stopping, so this call issues a new
        // discoverServices.
        startDiscovery();

        // The pending restart listener is answered once and cleared, whether the stop succeeded or
        // failed.
        if (restartDiscoveryListener != null) {
            restartDiscoveryListener.onRestart();
            restartDiscoveryListener = null;
        }
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {

        // This is reached from NsdManager after a stop, and directly from resetDiscovery when no
        // browse was running.
        startDiscovery();

        // 重启并回调
        if (restartDiscoveryListener != null) {
            restartDiscoveryListener.onRestart();
            restartDiscoveryListener = null;
        }
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }

        String serviceName = serviceInfo.getServiceName();
        if (TextUtils.isEmpty(serviceName)) {
            return;
        }

        // The name is recorded before the filter and online checks so that addOperationalDevice
        // can later match any visible name.
        scanResult.add(serviceName);

        // Names that start with no filtered prefix are ignored; with an empty filter, every name
        // is ignored.
        if (filterServiceName(serviceName)) {
            return;
        }

        // An already-online name is skipped, so repeated announcements do not send a second online
        // notification.
        if (onlineDeviceMap.containsKey(serviceName)) {
            return;
        }

        // An unregistered name stays only in scanResult until addOperationalDevice registers it.
        if (operationalDeviceMap.containsKey(serviceName)) {
            String devId = operationalDeviceMap.get(serviceName);
            found(serviceName, devId);
        }

    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return;
        }
        String serviceName = serviceInfo.getServiceName();
        if (TextUtils.isEmpty(serviceName)) {
            return;
        }

        // The name is removed before the filter check so that scanResult follows every visible
        // name regardless of prefix.
        scanResult.remove(serviceName);

        if (filterServiceName(serviceName)) {
            return;
        }

        // Only online devices need the offline check; for the others there is nothing to report.
        if (!onlineDeviceMap.containsKey(serviceName)) {
            return;
        }
        // The device is not marked lost directly: DealWithOfflineTask resolves the service first
        // and reports lost only on failure or after the 1 s timeout.
        dealWithOffline(serviceInfo);
    }

    /**
     * Returns true when the name must be skipped, that is, when it starts with no entry of
     * compressedFabricIdFilter. Example: with the filter {00000000000000AB}, the name
     * 00000000000000AB-0000000000000001 gives false and is processed.
     */
    private boolean filterServiceName(String serviceName) {
        for (String local : compressedFabricIdFilter) {
            if (serviceName.startsWith(local)) {
                return false;
            }
        }
        return true;
    }

    final void found(final String serviceName, final String devId) {
        // The name is marked online synchronously, so isDiscovered sees it at once;
        // TuyaMatterController and every listener are then told true on the executor.
        onlineDeviceMap.put(serviceName, devId);
        TuyaExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                TuyaMatterController.INSTANCE.onStatusChanged(devId, true);

                for (IOperationalDeviceDiscoveryListener listener : onlineListeners) {
                    listener.onChange(devId, true);
                }
            }
        });
    }

    private void tryResolveNewDevice(final String serviceName, final String devId) {
        // The check runs on the executor, where ResolveNewDeviceTask waits 500 ms before
        // resolving.
        TuyaExecutor.getInstance().excutorDiscardOldestPolicy(new ResolveNewDeviceTask(this, devId, serviceName));
    }

    final void lost(String serviceName) {
        // remove both reads and clears the entry, so when several paths report the same loss only
        // the first goes on to disconnect and notify.
        final String devId = onlineDeviceMap.remove(serviceName);
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        /*
         * 检查设备到appnode的连接(getConnecteddevicePointer)
         */
        Pair<Long, Long> longPair = connectedDeviceMap.get(serviceName);
        // An open connection recorded by getConnectedDevicePointer is closed before the offline
        // notification is queued.
        if (longPair != null) {
            disconnect(longPair.first, longPair.second);
        }

        // This uses the same notification path as found, with false.
        TuyaExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                TuyaMatterController.INSTANCE.onStatusChanged(devId, false);

                for (IOperationalDeviceDiscoveryListener listener : onlineListeners) {
                    listener.onChange(devId, false);
                }
            }
        });
    }

    /**
     * 前后台切换
     */
    public void onEvent(ForeGroundStatusModel event) {
        if (event.isForeground()) {
            // 3秒内不重复重置扫描
            if (SystemClock.elapsedRealtime() - lastResetTimestamp < 3000) {
                // Example: a last reset at 10 000 ms and a foreground event at 12 000 ms give 2
                // 000 < 3 000, so there is no reset; the initial value also covers the first 3 s
                // after construction.
                return;
            }

            if (!operationalDeviceMap.isEmpty()) {
                // The timestamp moves only when a reset is requested, and resetDiscovery still
                // does nothing while any device is online.
                lastResetTimestamp = SystemClock.elapsedRealtime();
                resetDiscovery();
            }
        }
    }

    /**
     * 设备解绑或添加后的处理逻辑
     */
    public void onEventMainThread(DeviceUpdateEventModel event) {
        final String devId = event.devId;
        // Other modes are ignored.
        switch (event.mode) {
            // 设备移除
            case 1:
                // Any throwable silently stops the remaining removal steps.
                try {
                    MatterDeviceCache cache = MatterDeviceCache.getInstance();
                    TuyaMatterDeviceBean matterDeviceBean = cache.getMatterDeviceBean(devId);
                    if (matterDeviceBean != null) {
                        // Cache entries are dropped first, so connect and isDiscovered stop
                        // finding the device even if no controller exists below.
                        cache.remove(devId);
                        FabricLocalCacheManager.getInstance().removeMatterNodes(devId);


                        long fabricId = matterDeviceBean.getFabricId();
                        long nodeId = matterDeviceBean.getNodeId();

                        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(fabricId);
                        if (controller != null) {
                            long compressedFabricId = controller.g();
                            // The filter is extended here as well; only the computed name is then
                            // dropped from the registered and online maps.
                            this.addCompressedFabricIdFilter(compressedFabricId);
                            String operationalDeviceName = getOperationalDeviceName(compressedFabricId, nodeId);
                            operationalDeviceMap.remove(operationalDeviceName);

                            // 清除缓存中此设备
                            onlineDeviceMap.remove(operationalDeviceName);

                            // When isTuyaMatter() is false, the node's operational credentials are
                            // removed and no disconnect is made; otherwise the open connection is
                            // closed.
                            if (!matterDeviceBean.isTuyaMatter()) {
                                MatterFabricManager.getInstance().removeOperationalCredentials(fabricId, nodeId);
                                return;
                            }
                            if (matterDeviceBean.isTuyaMatter()) {
                                disconnect(fabricId, nodeId);
                            }
                        }
                    }
                } catch (Throwable t) {
                    /* NOP */
                }

                break;
            // 设备添加
            case 0:
                ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
                // Fabric and node data are fetched only for a device the device plugin reports as
                // Matter, passing a one-id set and no callback.
                if (plugin != null && plugin.getDevListCacheManager().getDevRespBean(devId).isMatter()) {
                    HashSet<String> devIds = new HashSet<>();
                    devIds.add(devId);
                    MatterFabricManager.getInstance().fetchDeviceFabricNodes(devIds, null);
                }

                break;
        }

    }


    private String getOperationalDeviceName(long compressedFabricId, long nodeId) {
        // %16x pads with spaces, so the spaces are replaced by zeros and the result is uppercased.
        // Example: fabric 0xAB and node 1 give 00000000000000AB-0000000000000001; a negative long
        // prints as its 16-digit two's-complement hex.
        return String.format("%16x-%16x", compressedFabricId, nodeId).replace(" ", "0").toUpperCase();
    }

    private void resetDiscovery() {
        // The reset acts only while no device is online; otherwise the call does nothing and a
        // pending restart listener waits for a later reset.
        if (onlineDeviceMap.isEmpty()) {
            try {
                if (mNsdManager == null) {
                    mNsdManager = ContextColorResolver.getService(TuyaSmartSdk.getApplication(), NsdManager.class);
                }

                if (mNsdManager != null && startDiscovery) {
                    // The flag is cleared before stopping so that the restart from
                    // onDiscoveryStopped or onStopDiscoveryFailed passes startDiscovery's guard.
                    startDiscovery = false;
                    mNsdManager.stopServiceDiscovery(this);
                } else {
                    // Discovery is not running, for example after it failed to start, so there is
                    // nothing to stop: it is started here and a pending restart listener fires.
                    onDiscoveryStopped(SERVICE_TYPE_TCP);
                }
            } catch (Throwable ignore) {
            }
        }
    }

    private void startDiscovery() {
        try {
            if (mNsdManager == null) {
                mNsdManager = ContextColorResolver.getService(TuyaSmartSdk.getApplication(), NsdManager.class);
            }

            // The flag keeps a running browse from being started twice; it is set before the call
            // so that a failure callback clearing it is not overwritten afterwards.
            if (mNsdManager != null && !startDiscovery) {
                startDiscovery = true;
                mNsdManager.discoverServices(SERVICE_TYPE_TCP, NsdManager.PROTOCOL_DNS_SD, this);
            }
        } catch (Exception e) {
            // A thrown exception means no browse started, so the flag is cleared to allow a retry.
            startDiscovery = false;
        }
    }

    private void dealWithOffline(final NsdServiceInfo serviceInfo) {
        TuyaExecutor.getInstance().excutorDiscardOldestPolicy(new DealWithOfflineTask(this, serviceInfo));
    }

    /**
     * 获取connectedDevice指针对象
     */
    public void getConnectedDevicePointer(final long fabricId, final long nodeId, final ConnectedDeviceCallback connectedCallback) {
        // The whole lookup runs on the executor, and every outcome checks connectedCallback for
        // null before using it.
        TuyaExecutor.getInstance().excutorDiscardOldestPolicy(new Runnable() {
            @Override
            public void run() {
                ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(fabricId);
                if (controller != null) {
                    try {
                        controller.h(nodeId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
                            @Override
                            public void onConnectionFailure(long failedNodeId, Exception error) {

                                if (connectedCallback != null) {
                                    connectedCallback.onConnectionFailure(failedNodeId, error.getMessage());
                                }
                            }

                            @Override
                            public void onDeviceConnected(long getConnectddevicePointer) {

                                ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController(fabricId);
                                if (controller != null) {
                                    String operationalDeviceName = getOperationalDeviceName(controller.g(), nodeId);
                                    // The first (fabricId, nodeId) stored for a name is kept; lost
                                    // uses this entry to find and close the connection by service
                                    // name.
                                    if (!connectedDeviceMap.containsKey(operationalDeviceName)) {
                                        connectedDeviceMap.put(operationalDeviceName, new Pair<>(fabricId, nodeId));
                                    }
                                }

                                if (connectedCallback != null) {
                                    connectedCallback.onDeviceConnected(getConnectddevicePointer);
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (connectedCallback != null) {
                            // The fixed codes 3999 and 3028 go where a node id otherwise goes;
                            // connect ignores that argument.
                            connectedCallback.onConnectionFailure(Long.parseLong("3999"), e.toString());
                        }
                    }
                } else {
                    if (connectedCallback != null) {
                        connectedCallback.onConnectionFailure(Long.parseLong("3028"), "DeviceController not initialized.");
                    }
                }
            }
        });
    }
}
