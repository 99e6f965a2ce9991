/*
 * Bridges a native data-point engine, loaded from the CHIPController library, with the app's
 * device beans and listeners. Outgoing commands in sendDps are checked and converted from a
 * dp-id-to-value JSON object into a typed list using the product schema. They are then passed to
 * the native sendTuyaDps. If the device is not yet in mSubscribedDeviceSet, initializeConnection
 * first loads the product's engine file, binds the node and subscribes. Incoming reports reach
 * mReportCallback, are turned back into a dp-id-to-value map, merged into the device data cache
 * and posted to each listener registered under the device id. init must run before reports can
 * arrive, and release deletes the native callback so init can run again.
 */
package com.tuya.sdk.matter.control;

import android.text.TextUtils;
import android.util.Log;

import chip.devicecontroller.ChipDeviceController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.matter.api.ConnectedDeviceCallback;
import com.tuya.sdk.matter.api.TuyaMatterDpCallback;
import com.tuya.sdk.matter.api.TuyaMatterReportCallback;
import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.sdk.matter.business.ModuleBusiness;
import com.tuya.sdk.matter.control.cache.EngineFileCacheManager;
import com.tuya.sdk.matter.presenter.TuyaMatterDeviceConnectManager;
import com.tuya.sdk.matterlib.ChipDeviceControllerManager;
import com.tuya.sdk.matterlib.MatterDeviceCache;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.MainThreadPoster;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.TuyaMatterDataPoint;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * A single enum constant gives one process-wide controller, so the native engine, the listener map
 * and the device sets are shared by every caller.
 */
public enum TuyaMatterController {
    INSTANCE;

    public static final String TAG = "tuya_matter dp_engine";

    // 回调监听
    public long mCallbackHandle;

    // 订阅Subscriber
    public final Map<String, Set<TuyaMatterDpCallback>> mSubscribers = new ConcurrentHashMap<>();

    // 去除换行符、制表符的正则表达式
    public final Pattern mFilterPattern = Pattern.compile("\\t|\\n|\\r");

    /**
     * Set by init after the engine and report listener are set up, and cleared only by
     * unregisterMatterReportCallback when a handle was held.
     */
    public static volatile boolean initialized = false;

    /**
     * File keys whose engine JSON the native side accepted with return 0, mapped to the file path
     * used. It is checked so each key is loaded at most once.
     */
    public final Map<String, String> mFileKeyMap = new ConcurrentHashMap<>();

    /**
     * Device ids for which the native addDeviceInfo returned true. Further binding of the same id
     * is skipped until removeDeviceInfo clears it.
     */
    public final Set<String> mBoundDeviceSet = new HashSet<>();

    /**
     * Device ids whose attribute subscription returned 0. sendDps sends directly for these and
     * runs initializeConnection for any other id.
     */
    public final Set<String> mSubscribedDeviceSet = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Handed to the native side by setReportListener. onStatusReport and onError have empty
     * bodies, so only data-point reports are acted on.
     */
    public final TuyaMatterReportCallback mReportCallback = new TuyaMatterReportCallback() {
        @Override
        public void onStatusReport(String productId, boolean isConnected) {
        }

        @Override
        public void onDpReport(final String nodeIdHex, final String dps) {
            if (TextUtils.isEmpty(dps)) {
                return;
            }
            // transfer2Dps returns null if the report cannot be parsed as a list of data points.
            final String dpsTransfer = transfer2Dps(dps);
            FabricInfo fabricInfo = ChipDeviceControllerManager.getInstance().getFabricInfo();
            if (fabricInfo == null) {
                Log.e(TAG, "fabric info is empty");
                return;
            }
            // The node id arrives in hex, matching the Long.toString(nodeId, 16) form used when
            // binding and subscribing; for example "1a" becomes 26. Text that is not hex makes
            // Long.valueOf throw NumberFormatException.
            TuyaMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(fabricInfo.fabricId, Long.valueOf(nodeIdHex, 16));
            if (deviceBean == null) {
                Log.e(TAG, "tuya matter device bean is empty");
                return;
            }
            final String devId = deviceBean.getDevId();
            if (TextUtils.isEmpty(devId)) {
                Log.e(TAG, "dev id is empty");
                return;
            }
            final Set<TuyaMatterDpCallback> dpCallbackSet = mSubscribers.get(devId);
            // With no listener for the device, the report is dropped here. The data cache is not
            // updated either, because updateDataPoints runs only inside notifySubscriber.
            if (dpCallbackSet == null || dpCallbackSet.isEmpty()) {
                return;
            }
            for (final TuyaMatterDpCallback dpCallback : dpCallbackSet) {
                // Each listener gets its own post, and each post merges the same values into the
                // cache again. With three listeners the putAll runs three times with identical
                // data.
                MainThreadPoster.INSTANCE.post(() -> notifySubscriber(devId, dpsTransfer, dpCallback, nodeIdHex));
            }
        }

        // The cache is merged before onReport, so a listener that reads the cache from inside
        // onReport sees the new values.
        private void notifySubscriber(String devId, String dpsTransfer, TuyaMatterDpCallback dpCallback, String nodeIdHex) {
            updateDataPoints(devId, dpsTransfer);
            dpCallback.onReport(nodeIdHex, dpsTransfer);
        }

        @Override
        public void onError(int i, String s) {
        }
    };

    /**
     * Synchronized and guarded by the flag, so two racing callers cannot start the engine twice.
     * The flag becomes true whatever the native return codes are.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        // 初始化引擎
        initTuyaMatterEngine();
        // 设置报文监听
        setReportListener(mReportCallback);
        initialized = true;
    }

    /**
     * The per-device set is created under this method's lock. It is backed by a ConcurrentHashMap,
     * so onDpReport can iterate it while callbacks are added. An equal callback is stored once.
     */
    public synchronized void addMatterListener(String devId, TuyaMatterDpCallback callback) {
        Set<TuyaMatterDpCallback> subscriber = mSubscribers.get(devId);
        if (subscriber == null) {
            subscriber = Collections.newSetFromMap(new ConcurrentHashMap<>());
            mSubscribers.put(devId, subscriber);
        }
        subscriber.add(callback);
    }

    /**
     * Takes the same path as sendDps, so a query goes out as an ordinary data-point command.
     */
    public void queryDps(final DeviceBean deviceBean, final String dps, final IResultCallback callback) {
        sendDps(deviceBean, dps, callback);
    }

    public void sendDps(final DeviceBean deviceBean, final String dps, final IResultCallback callback) {
        // Every outcome, including the checks just below that fail on the calling thread, reaches
        // the caller through a main-thread post. A null callback is tolerated.
        final IResultCallback mainThreadCallback = new IResultCallback() {
            @Override
            public void onError(final String code, final String error) {
                MainThreadPoster.INSTANCE.post(() -> {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                });
            }

            @Override
            public void onSuccess() {
                MainThreadPoster.INSTANCE.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }
        };
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            mainThreadCallback.onError("3027", "matter device bean is empty");
            return;
        }

        if (!TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(deviceBean.getDevId())) {
            mainThreadCallback.onError("3027", "device is offline");
            return;
        }
        final TuyaMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(deviceBean.getDevId());
        if (matterDeviceBean == null) {
            mainThreadCallback.onError("3027", "device is offline");
            return;
        }
        // Subscribed devices send at once. Otherwise the send waits for onSuccess2, which is
        // posted to the main thread, so in that path sendTuyaDps runs on the main thread.
        if (mSubscribedDeviceSet.contains(matterDeviceBean.getDevId())) {
            sendTuyaDps(deviceBean, dps, mainThreadCallback, matterDeviceBean);
        } else {
            initializeConnection(matterDeviceBean, new ConnectCallback() {
                @Override
                public void onSuccess2() {
                    sendTuyaDps(deviceBean, dps, mainThreadCallback, matterDeviceBean);
                }

                @Override
                public void onFailure(String code, String error) {
                    mainThreadCallback.onError(code, error);
                }
            });
        }
    }

    /**
     * 初始化引擎，后续可以进行连接
     */
    private void initializeConnection(final TuyaMatterDeviceBean deviceBean, final ConnectCallback connectCallback) {
        final String productId = deviceBean.getTuyaProductId();
        if (TextUtils.isEmpty(productId)) {
            if (connectCallback != null) {
                connectCallback.onFailure("3027", "product id is empty");
            }
            return;
        }
        // If the engine file key is not yet cached, this only starts checkFile and the flow
        // continues. The subscription below then returns -1, and the caller gets "device is
        // offline".
        setProductJson(productId);
        final long nodeId = deviceBean.getNodeId();
        final long fabricId = deviceBean.getFabricId();
        // The connected-device pointer l passed to onDeviceConnected is not used. The callback
        // serves only as the signal that a connection exists.
        TuyaMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(fabricId, nodeId, new ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(final long l) {
                final String devId = deviceBean.getDevId();
                if (TextUtils.isEmpty(devId)) {
                    if (connectCallback != null) {
                        connectCallback.onFailure("3027", "dev id is empty");
                    }
                    return;
                }
                // Binding is skipped for devices already subscribed. addDeviceInfo also refuses
                // ids in mBoundDeviceSet or devices not discovered.
                if (!mSubscribedDeviceSet.contains(devId)) {
                    addDeviceInfo(devId, nodeId);
                }
                // The subscription runs on the executor's single thread rather than the connection
                // callback's thread. Results, and any Throwable, are posted to the main thread.
                TuyaExecutor.getInstance().executeSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int ret = subscribeMatterAttribute(productId, nodeId);
                            // Only 0 counts as success. Any other value, including the -1 returned
                            // when the engine file key is missing, is reported as offline.
                            if (ret == 0) {
                                mSubscribedDeviceSet.add(devId);
                                if (connectCallback != null) {
                                    MainThreadPoster.INSTANCE.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            connectCallback.onSuccess2();
                                        }
                                    });
                                }
                            } else {
                                if (connectCallback != null) {
                                    MainThreadPoster.INSTANCE.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            connectCallback.onFailure("3027", "device is offline");
                                        }
                                    });
                                }
                            }
                        } catch (Throwable t) {
                            if (connectCallback != null) {
                                MainThreadPoster.INSTANCE.post(() -> connectCallback.onFailure("3027", "device is offline"));
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionFailure(long l, String s) {
                if (connectCallback != null) {
                    // The numeric connection failure code becomes the string code passed to the
                    // caller.
                    connectCallback.onFailure(String.valueOf(l), s);
                }
            }
        });
    }

    // Returns true when the error callback has been invoked.
    private boolean sendTuyaDps(final DeviceBean deviceBean, final String dps, final IResultCallback callback, final TuyaMatterDeviceBean matterDeviceBean) {
        if (deviceBean.getProductBean() == null || deviceBean.getProductBean().getSchemaInfo() == null) {
            callback.onError("3027", "device is offline");  // product or schema info is missing
            return true;
        }
        ProductBean productBean = deviceBean.getProductBean();
        String tuyaProductId = productBean.getId();
        // The key is looked up with the ProductBean id, not the matter bean's product id. Unlike
        // setProductJson, a missing key here does not start checkFile.
        String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(tuyaProductId);
        if (TextUtils.isEmpty(fileKey)) {
            callback.onError("3027", "device is offline"); // dp engine file is not exist
            return true;
        }
        // The native return value is not inspected. After this call, the outcome reaches the
        // caller only through the callback passed in.
        sendTuyaDps(fileKey, Long.toString(matterDeviceBean.getNodeId(), 16), getDataPoints(dps, productBean.getSchemaInfo()), callback);
        return false;
    }

    public void onStatusChanged(final String devId, final boolean isConnected) {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "dev id is empty");
            return;
        }
        // Listeners of the device hear about the status change on the main thread before any
        // resubscription starts.
        final Set<TuyaMatterDpCallback> dpCallbackSet = mSubscribers.get(devId);
        if (dpCallbackSet != null && !dpCallbackSet.isEmpty()) {
            for (final TuyaMatterDpCallback callback : dpCallbackSet) {
                MainThreadPoster.INSTANCE.post(() -> callback.onStatusReport(devId, isConnected));
            }
        }
        // On reconnect of devices accepted by isTripartiteOrTyWifiMatter, the subscription is
        // renewed with a null callback, so its success or failure is not reported.
        if (isConnected && ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(devId)) {
            final TuyaMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean != null) {
                initializeConnection(deviceBean, null);
            }
        }
    }

    public String getDpEngineVersion() {
        return getEngineVersion();
    }

    // ************************************** native **********************************************
    private native int initTuyaMatterEngine();

    private native int setDpReportListener(long dpFunc);

    private native long newReportCallback(TuyaMatterReportCallback impl);

    private native void deleteReportCallback(long callback);

    /**
     * nodeId is the hex node id, and dps is the JSON array built by getDataPoints.
     */
    private native int sendTuyaDps(final String fileKey, final String nodeId, final String dps, IResultCallback callback);

    /**
     * Returns 0 on success, as the Java overload and initializeConnection read it.
     */
    private native int subscribeMatterAttribute(final String fileKey, final String nodeId);

    private native void queryDps(String fileKey, final String dps, final IResultCallback callback);

    private native String getEngineVersion();

    /**
     * A return of 0 is treated as loaded, and only then is the key recorded in mFileKeyMap.
     */
    private native int setProductEngineJson(String fileKey, String filePath);

    // ************************************** native **********************************************

    public void release() {
        // Only the native callback and the initialized flag are reset. Listeners, file keys and
        // the bound and subscribed sets are left as they are.
        unregisterMatterReportCallback();
    }

    /**
     * Maps each typed point to dpId-to-value by choosing the field that matches dpType. Type 0
     * uses dpBool, 2 dpStr, 3 dpEnum and 4 dpBitmap, and any other type, including 1, uses
     * dpValue. For example, points (1, type 0, true) and (2, type 1, 50) give {"1":true,"2":50}. A
     * HashMap is used, so key order is not kept, and any exception yields null.
     */
    private String transfer2Dps(String json) {
        try {
            List<TuyaMatterDataPoint> dataPoints = JSON.parseArray(json, TuyaMatterDataPoint.class);
            HashMap<String, Object> map = new HashMap<>();
            for (TuyaMatterDataPoint dp : dataPoints) {
                int type = dp.dpType;
                Object result;
                switch (type) {
                    case 0:
                        result = dp.dpBool;
                        break;
                    case 2:
                        result = dp.dpStr;
                        break;
                    case 3:
                        result = dp.dpEnum;
                        break;
                    case 4:
                        result = dp.dpBitmap;
                        break;
                    default:
                        result = dp.dpValue;
                }

                map.put(String.valueOf(dp.dpId), result);
            }
            return JSON.toJSONString(map);

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Synchronized with the other binding methods. When the file key is missing it starts
     * checkFile and returns -1 without calling the native subscription.
     */
    private synchronized int subscribeMatterAttribute(String productId, long nodeId) {
        String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            EngineFileCacheManager.INSTANCE.checkFile(productId);
            return -1;
        }
        return subscribeMatterAttribute(fileKey, Long.toString(nodeId, 16));
    }

    /**
     * Clearing both sets makes the next sendDps bind and subscribe again. The native record is
     * deleted only while the device is discovered. An id not found in the device cache leaves the
     * sets untouched.
     */
    public synchronized void removeDeviceInfo(String devId) {
        final TuyaMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        final String nodeIdHex = Long.toString(deviceBean.getNodeId(), 16);
        mBoundDeviceSet.remove(devId);
        mSubscribedDeviceSet.remove(devId);
        boolean isConnected = TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId);
        if (isConnected) {
            deleteDeviceInfo(nodeIdHex);
        }
    }

    /**
     * Guards are applied in this order: node id 0, empty id, already bound, not discovered. The
     * device id is recorded only when the native call returns true, so a failed bind is retried on
     * a later connection.
     */
    private synchronized void addDeviceInfo(String devId, long nodeId) {
        if (nodeId == 0) {
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        String nodeIdHex = Long.toString(nodeId, 16);
        if (mBoundDeviceSet.contains(devId)) {
            return;
        }
        boolean isConnected = TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId);
        if (!isConnected) {
            return;
        }
        // The controller pointer is 0 when the bean, fabric id or controller is missing or the
        // reflective read fails, and 0 is still passed to the native call.
        boolean result = addDeviceInfo(getDeviceControllerPtr(devId), nodeIdHex, nodeId);
        if (result) {
            mBoundDeviceSet.add(devId);
        }
    }

    private native boolean addDeviceInfo(long deviceControllerPtr, String nodeIdHex, long nodeId);

    private native void deleteDeviceInfo(String nodeIdHex);

    /**
     * Resolves the controller of the device's fabric. It returns 0 when the bean is missing or its
     * fabric id is 0.
     */
    private long getDeviceControllerPtr(String devId) {
        TuyaMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (deviceBean == null) {
            return 0;
        }
        long fabricId = deviceBean.getFabricId();
        if (fabricId == 0) {
            return 0;
        }
        ChipDeviceController deviceController = ChipDeviceControllerManager.getInstance().getController(fabricId);
        return getDeviceControllerPtr(deviceController);
    }

    private long getDeviceControllerPtr(ChipDeviceController deviceController) {
        long ptr = 0L;
        if (deviceController == null) {
            return 0;
        }
        try {
            // Reads the private long field named a of ChipDeviceController. On a missing or
            // inaccessible field, the error is logged and 0 is returned.
            Field deviceControllerPtr = ChipDeviceController.class.getDeclaredField("a");
            deviceControllerPtr.setAccessible(true);
            ptr = deviceControllerPtr.getLong(deviceController);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Log.e(TAG, "get device controller pointer error" + e.getMessage());
        }
        return ptr;
    }

    /**
     * The engine file is loaded only when its key is cached and not already in mFileKeyMap. A
     * missing key starts checkFile and returns without loading.
     */
    private void setProductJson(String productId) {
        String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            EngineFileCacheManager.INSTANCE.checkFile(productId);
            return;
        }
        if (!mFileKeyMap.containsKey(fileKey)) {
            String path = EngineFileCacheManager.INSTANCE.getFilePathByFileKey(fileKey);
            setProductJson(fileKey, path);
        }
    }

    private void setProductJson(String fileKey, String path) {
        if (TextUtils.isEmpty(fileKey)) {
            return;
        }
        if (mFileKeyMap.containsKey(fileKey)) {
            return;
        }
        // The key is stored only on a 0 result, so a failed load is attempted again on the next
        // connection.
        int ret = setProductEngineJson(fileKey, path);
        if (ret == 0) {
            mFileKeyMap.put(fileKey, path);
        }
    }

    private int setReportListener(TuyaMatterReportCallback callback) {
        // The handle is kept so that release can delete the native callback; 0 means none is
        // held.
        mCallbackHandle = newReportCallback(callback);
        return setDpReportListener(mCallbackHandle);
    }

    private void unregisterMatterReportCallback() {
        // The zero check makes repeated release calls harmless. Resetting initialized lets a later
        // init start the engine and register a fresh callback.
        if (mCallbackHandle != 0) {
            deleteReportCallback(mCallbackHandle);
            mCallbackHandle = 0;
            initialized = false;
        }
    }

    public void removeMatterListener(String devId, TuyaMatterDpCallback callback) {
        removeDataPointChangeListener(devId, callback);
    }

    private void removeDataPointChangeListener(String productKey, TuyaMatterDpCallback callback) {
        // The key is the device id passed by removeMatterListener. An emptied set stays in the
        // map, so later reports still find it and simply notify no one.
        final Set<TuyaMatterDpCallback> callbackSet = mSubscribers.get(productKey);
        if (callbackSet == null || callbackSet.isEmpty()) {
            return;
        }
        callbackSet.remove(callback);
    }

    /**
     * onSuccess2 is posted to the main thread after a successful subscription. onFailure runs on
     * the calling thread for an empty product id or a connection failure, and on the main thread
     * for subscription errors.
     */
    public interface ConnectCallback {
        void onSuccess2();

        void onFailure(String code, String error);
    }

    static {
        // Runs when the enum class is initialised, so the library is loaded before any native
        // method can be called.
        System.loadLibrary("CHIPController");
    }

    /**
     * Values are merged with putAll into the map that getDps returns, and no other write is made.
     * Nothing happens if the plugin, the manager, that map or the parsed dps is null.
     */
    private void updateDataPoints(String devId, String dps) {
        ITuyaDevicePlugin tuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (tuyaDevicePlugin == null) {
            return;
        }
        ITuyaDeviceDataCacheManager cacheManager = tuyaDevicePlugin.newTuyaDeviceDataCacheManager();
        if (cacheManager == null) {
            return;
        }
        LinkedHashMap<String, Object> map = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> dataPoints = cacheManager.getDps(devId);
        if (dataPoints != null && map != null) {
            dataPoints.putAll(map);
        }
    }

    /**
     * Builds the typed list the native send expects. Ids missing from the schema are skipped. bool
     * becomes type 0 with true as 1 and false as 0, value becomes 1, string 2, enum 3 and bitmap
     * 4. Other schema types keep type 0 and their raw value. For example,
     * {"1":true,"2":"high","9":5} with bool dp 1 and enum dp 2 ranged ["low","high"] gives (1,0,1)
     * and (2,3,1), and drops dp 9.
     */
    private String getDataPoints(String dps, ProductBean.SchemaInfo schemaBeanList) {
        JSONObject objectMap = JSON.parseObject(dps);
        final List<TuyaMatterDataPoint> dataPointList = new ArrayList<>();
        if (schemaBeanList == null) {
            return JSON.toJSONString(dataPointList);
        }
        Map<String, SchemaBean> schemaBeanMap = schemaBeanList.getSchemaMap();
        if (schemaBeanMap == null || schemaBeanMap.isEmpty()) {
            return JSON.toJSONString(dataPointList);
        }
        Set<Map.Entry<String, Object>> entrySet = objectMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            Object value = entry.getValue();
            String dataPoint = entry.getKey();
            SchemaBean schemaBean = schemaBeanMap.get(dataPoint);
            if (schemaBean == null) {
                continue;
            }
            String schemaType = schemaBean.getSchemaType();
            int dataType = 0;
            if (TextUtils.equals(schemaType, "bool")) {
                if (value instanceof Boolean) {
                    value = (boolean) value ? 1 : 0;
                }
            } else if (TextUtils.equals(schemaType, "enum")) {
                dataType = 3;
                String property = schemaBean.getProperty();
                value = getDpValue(property, value);
            } else if (TextUtils.equals(schemaType, "string")) {
                dataType = 2;
            } else if (TextUtils.equals(schemaType, "value")) {
                dataType = 1;
            } else if (TextUtils.equals(schemaType, "bitmap")) {
                dataType = 4;
            }
            // Integer.parseInt throws for a schema key that is not numeric, which aborts the whole
            // conversion.
            dataPointList.add(new TuyaMatterDataPoint(Integer.parseInt(dataPoint), dataType, value));
        }
        return JSON.toJSONString(dataPointList);
    }

    /**
     * Replaces a string enum value with its index in the property's range array. For example,
     * "high" in ["low","high"] becomes 1. With duplicate labels the last index wins. Unmatched
     * strings and non-string values are returned unchanged.
     */
    private Object getDpValue(String property, Object value) {
        if (!TextUtils.isEmpty(property)) {
            if (value instanceof String) {
                JSONObject jsonObject = JSON.parseObject(property);
                JSONArray range = jsonObject.getJSONArray("range");
                for (int i = 0; i < range.size(); i++) {
                    Object o = range.get(i);
                    if (o instanceof String && value instanceof String && TextUtils.equals(((String) o), ((String) value))) {
                        value = i;
                    }
                }
            }
        }
        return value;
    }
}
