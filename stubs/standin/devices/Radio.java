// Stand-in for the cloud SDK's activators and the radio between phone and devices (not part of the first
// commit): TuyaHomeSdk.getActivatorInstance(), getBleManager(), getTuyaBlueMeshConfig() and the mesh lists.
// An activator looks for the stand-in devices in pairing mode (StandinDevices), checks what a real device
// would (the Wi-Fi it is given, the activation token, whether it is bound to someone else) and binds it
// into the cloud store, reporting the steps a real activation reports.
package standin.devices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.ITuyaBleManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.android.blemesh.api.ITuyaMeshListManager;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaActivatorManager;
import com.tuya.smart.home.sdk.api.ITuyaGwActivator;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator;
import com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class Radio implements ITuyaActivatorManager, ITuyaGwActivator, ITuyaBleManager, ITuyaBlueMeshConfig,
        ITuyaBlueMeshClient, ITuyaMeshListManager {
    public static final Radio INSTANCE = new Radio();

    /** The activation did not finish in time (no device, device not on the network, bad token). */
    public static final String TIMEOUT = "1006";
    /** Devices found but bound to another account: errorMsg is the JSON list of them. */
    public static final String LIMITED = "1007";
    /** A device in AP / BLE+Wi-Fi mode cannot find the router, or the password is wrong. */
    public static final String ROUTER_NOT_FOUND = "2";
    public static final String WIFI_PASSWORD_ERROR = "3";

    private Radio() {
    }

    /** The token an activation was given -> what the cloud recorded for it (homeId, uid, devices). */
    static JSONObject tokenRecord(String token) {
        if (token == null || token.length() < 10) {
            return null;
        }
        synchronized (Store.get()) {
            return (JSONObject) Store.get().settings.get("activator.token:" + token.substring(2, 10));
        }
    }

    private static DeviceBean bindWith(JSONObject record, JSONObject pairing, String parentId) {
        DeviceBean bean = StandinDevices.bind(pairing, record.getLongValue("homeId"), record.getString("uid"), parentId);
        synchronized (Store.get()) {
            record.getJSONArray("devIds").add(bean.getDevId());
        }
        return bean;
    }

    private static JSONObject limit(JSONObject pairing) {
        JSONObject product;
        synchronized (Store.get()) {
            product = Store.get().products.get(pairing.getString("productId"));
        }
        JSONObject limit = new JSONObject();
        limit.put("uuid", pairing.getString("uuid"));
        limit.put("id", pairing.getString("uuid"));
        limit.put("name", product == null ? null : product.getString("name"));
        limit.put("iconUrl", product == null ? null : product.getString("icon"));
        limit.put("errorCode", "DEVICE_ALREADY_BIND");
        limit.put("errorMsg", "the device is bound to another account");
        return limit;
    }

    /** An activation that runs once, on the main looper, until stopped. */
    private abstract static class Run implements ITuyaActivator, ITuyaCameraDevActivator {
        boolean stopped;

        @Override
        public void start() {
            stopped = false;
            // Runs a single pass once the posted task comes up and reports any failure at once.
            // The SDK's activators instead keep waiting for devices until their timeout runs out.
            // Here, a device put into pairing mode after that pass is never found.
            Cloud.post(() -> {
                if (!stopped) {
                    run();
                }
            });
        }

        abstract void run();

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public void onDestroy() {
            stopped = true;
        }

        @Override
        public void createQRCode() {
        }
    }

    /**
     * Wi-Fi devices: they join the network named by ssid/password and register with the token. EZ reaches
     * every device waiting in EZ mode; AP (the phone joins one device's hotspot) reaches one.
     */
    private static void wifi(String mode, String ssid, String password, String token, List<JSONObject> found,
                             ITuyaSmartActivatorListener listener, boolean reportWifiErrors) {
        JSONObject record = tokenRecord(token);
        JSONArray limits = new JSONArray();
        boolean bound = false;
        for (JSONObject dev : found) {
            listener.onStep("device_find", dev.getString("uuid"));
            if (reportWifiErrors && !StandinDevices.knowsNetwork(ssid)) {
                listener.onError(ROUTER_NOT_FOUND, "the device cannot find the router " + ssid);
                return;
            }
            if (!StandinDevices.joins(ssid, password)) {
                if (reportWifiErrors) {
                    listener.onError(WIFI_PASSWORD_ERROR, "the device cannot join " + ssid + ": wrong password");
                    return;
                }
                continue;
            }
            if (record == null) {
                continue;
            }
            String boundUid = dev.getString("boundUid");
            if (boundUid != null && !boundUid.equals(record.getString("uid"))) {
                limits.add(limit(dev));
                continue;
            }
            DeviceBean bean = bindWith(record, dev, null);
            bound = true;
            listener.onStep("device_bind_success", bean);
            listener.onActiveSuccess(bean);
        }
        if (!limits.isEmpty()) {
            listener.onError(LIMITED, limits.toJSONString());
        } else if (!bound) {
            listener.onError(TIMEOUT, "no device was activated in time (" + mode + ")");
        }
    }

    private static ITuyaActivator wifiActivator(final String mode, final ActivatorBuilder builder) {
        return new Run() {
            @Override
            void run() {
                List<JSONObject> found = StandinDevices.inPairing(mode);
                if ("AP".equals(mode) && found.size() > 1) {
                    found = found.subList(0, 1);
                }
                wifi(mode, builder.ssid, builder.password, builder.token, found, builder.listener, "AP".equals(mode));
            }
        };
    }

    @Override
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return wifiActivator(builder.activatorModel == com.tuya.smart.sdk.enums.ActivatorModelEnum.TY_AP ? "AP" : "EZ", builder);
    }

    @Override
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return wifiActivator("EZ", builder);
    }

    @Override
    public ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        return wifiActivator("EZ", builder);
    }

    @Override
    public ITuyaActivator newQRCodeDevActivator(final TuyaQRCodeActivatorBuilder builder) {
        return new Run() {
            @Override
            void run() {
                JSONObject dev = StandinDevices.pairing(builder.uuid);
                String uid = Store.get().sessionUid();
                if (dev == null || uid == null) {
                    builder.listener.onError(TIMEOUT, "no device with this code answered");
                    return;
                }
                builder.listener.onStep("device_find", dev.getString("uuid"));
                DeviceBean bean = StandinDevices.bind(dev, builder.homeId, uid, null);
                builder.listener.onStep("device_bind_success", bean);
                builder.listener.onActiveSuccess(bean);
            }
        };
    }

    @Override
    public ITuyaActivator newGwActivator(final TuyaGwActivatorBuilder builder) {
        return new Run() {
            @Override
            void run() {
                JSONObject dev = builder.hgwBean == null ? null : StandinDevices.pairing(builder.hgwBean.getGwId());
                JSONObject record = tokenRecord(builder.token);
                if (dev == null || record == null) {
                    builder.listener.onError(TIMEOUT, "the gateway did not register in time");
                    return;
                }
                builder.listener.onStep("device_find", dev.getString("uuid"));
                DeviceBean bean = bindWith(record, dev, null);
                builder.listener.onStep("device_bind_success", bean);
                builder.listener.onActiveSuccess(bean);
            }
        };
    }

    private static ITuyaActivator routerActivator(final TuyaAutoConfigActivatorBuilder builder) {
        return new Run() {
            @Override
            void run() {
                JSONObject record = tokenRecord(builder.token);
                boolean bound = false;
                for (JSONObject dev : StandinDevices.inPairing("FREE_PASS")) {
                    if (record == null || builder.devIds == null || builder.devIds.isEmpty()) {
                        break;
                    }
                    builder.listener.onStep("device_find", dev.getString("uuid"));
                    DeviceBean bean = bindWith(record, dev, null);
                    bound = true;
                    builder.listener.onStep("device_bind_success", bean);
                    builder.listener.onActiveSuccess(bean);
                }
                if (!bound) {
                    builder.listener.onError(TIMEOUT, "no device was activated in time");
                }
            }
        };
    }

    @Override
    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return routerActivator(builder);
    }

    @Override
    public ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return routerActivator(builder);
    }

    @Override
    public ITuyaCameraDevActivator newCameraDevActivator(final TuyaCameraActivatorBuilder builder) {
        return new Run() {
            @Override
            public void createQRCode() {
                final JSONObject code = new JSONObject(true);
                code.put("s", builder.ssid);
                code.put("p", builder.password);
                code.put("t", builder.token);
                Cloud.post(() -> builder.listener.onQRCodeSuccess(code.toJSONString()));
            }

            @Override
            void run() {
                JSONObject record = tokenRecord(builder.token);
                for (JSONObject dev : StandinDevices.inPairing("QC")) {
                    if (record != null && (builder.ssid == null || StandinDevices.joins(builder.ssid, builder.password))) {
                        builder.listener.onActiveSuccess(bindWith(record, dev, null));
                        return;
                    }
                }
                builder.listener.onError(TIMEOUT, "no camera was activated in time");
            }
        };
    }

    @Override
    public ITuyaGwActivator newTuyaGwActivator() {
        return this;
    }

    /** Sub-devices (Zigbee, 433) waiting nearby join the gateway and its home. */
    @Override
    public ITuyaActivator newSubDevActivator(final TuyaGwSubDevActivatorBuilder builder) {
        return new Run() {
            @Override
            void run() {
                JSONObject gateway;
                synchronized (Store.get()) {
                    gateway = builder.devId == null ? null : Store.get().devices.get(builder.devId);
                }
                if (gateway == null || !gateway.getBooleanValue("isOnline")) {
                    builder.listener.onError(TIMEOUT, "the gateway is offline: no sub-device can join");
                    return;
                }
                boolean bound = false;
                for (JSONObject dev : StandinDevices.inPairing("SUB")) {
                    builder.listener.onStep("device_find", dev.getString("uuid"));
                    DeviceBean bean = StandinDevices.bind(dev, gateway.getLongValue("homeId"), gateway.getString("uid"), builder.devId);
                    bound = true;
                    builder.listener.onStep("device_bind_success", bean);
                    builder.listener.onActiveSuccess(bean);
                }
                if (!bound) {
                    builder.listener.onError(TIMEOUT, "no sub-device joined in time");
                }
            }
        };
    }

    @Override
    public ITuyaGwSearcher newSearcher() {
        return new ITuyaGwSearcher() {
            private boolean listening;

            @Override
            public void registerGwSearchListener(final IGwSearchListener listener) {
                listening = true;
                Cloud.post(() -> {
                    for (JSONObject dev : StandinDevices.inPairing("WN")) {
                        if (!listening) {
                            return;
                        }
                        HgwBean hgw = new HgwBean();
                        hgw.setGwId(dev.getString("uuid"));
                        hgw.setProductKey(dev.getString("productId"));
                        // The address is derived from the uuid, not read from a real gateway.
                        // Math.abs(hash % 200) lies in 0..199, so the last octet is 10..209. For
                        // example, a hashCode of -405 gives -5, then 5, then a last octet of 15.
                        hgw.setIp("192.168.1." + (10 + Math.abs(dev.getString("uuid").hashCode() % 200)));
                        listener.onDevFind(hgw);
                    }
                });
            }

            @Override
            public void unRegisterGwSearchListener() {
                listening = false;
            }
        };
    }

    @Override
    public ITuyaLightningActivator newLightningActivator() {
        return new ITuyaLightningActivator() {
            private boolean searching;
            private boolean active;

            @Override
            public void startSearch(List<String> devList, long serverTimeout, long clientTimeout, ITuyaLightningSearchListener listener) {
                searching = true;
                Cloud.post(() -> {
                    for (JSONObject dev : StandinDevices.inPairing("LIGHTNING")) {
                        if (!searching) {
                            return;
                        }
                        LightningSearchBean bean = new LightningSearchBean();
                        bean.setPid(dev.getString("productId"));
                        bean.setUuid(dev.getString("uuid"));
                        bean.setMac(dev.getString("mac"));
                        bean.setServerId(devList == null || devList.isEmpty() ? null : devList.get(0));
                        listener.onSearchResponse(bean);
                    }
                });
            }

            @Override
            public void stopSearch() {
                searching = false;
            }

            @Override
            public void cancel(List<LightningSearchBean> beans) {
                active = false;
            }

            @Override
            public void startActive(TuyaLightningDevActivatorBuilder builder) {
                active = true;
                Cloud.post(() -> {
                    JSONObject record = tokenRecord(builder.token);
                    for (LightningSearchBean bean : builder.lightningSearchBeanList) {
                        JSONObject dev = StandinDevices.pairing(bean.getUuid());
                        if (!active) {
                            return;
                        }
                        if (dev == null || record == null) {
                            builder.listener.onError(TIMEOUT, "the device was not activated in time");
                        } else {
                            builder.listener.onActiveSuccess(bindWith(record, dev, null));
                        }
                    }
                });
            }

            @Override
            public void stopActive() {
                active = false;
            }
        };
    }

    @Override
    public List<String> getSupportLightningActiveDevices(long homeId) {
        List<String> ids = new ArrayList<>();
        synchronized (Store.get()) {
            for (JSONObject dev : Store.get().devicesOfHome(homeId)) {
                if (dev.getBooleanValue("lightning") && dev.getBooleanValue("isOnline")) {
                    ids.add(dev.getString("devId"));
                }
            }
        }
        return ids;
    }

    /** Asks the cloud for an activation token of the home: region + token + secret. */
    @Override
    public void getActivatorToken(long homeId, final ITuyaActivatorGetToken callback) {
        Map<String, String> url = new HashMap<>();
        url.put("gid", String.valueOf(homeId));
        try {
            final JSONObject bean = (JSONObject) JSON.toJSON(Cloud.call("tuya.m.device.token.create", "1.0", null, url, true));
            Cloud.post(() -> callback.onSuccess(bean.getString("region") + bean.getString("token") + bean.getString("secret")));
        } catch (final CloudException e) {
            Cloud.post(() -> callback.onFailure(e.code, e.getMessage()));
        }
    }

    /** Bluetooth (and bluetooth + Wi-Fi) devices: found by uuid, bound into the home. */
    @Override
    public void startBleConfig(final long homeId, final String uuid, final Map<String, Object> wifi, final ITuyaBleConfigListener listener) {
        Cloud.post(() -> {
            JSONObject dev = StandinDevices.pairing(uuid);
            String uid = Store.get().sessionUid();
            if (dev == null || uid == null) {
                listener.onFail(TIMEOUT, "the device did not answer", null);
                return;
            }
            if (wifi != null) {
                String ssid = (String) wifi.get("ssid");
                if (!StandinDevices.knowsNetwork(ssid)) {
                    listener.onFail(ROUTER_NOT_FOUND, "the device cannot find the router " + ssid, null);
                    return;
                }
                if (!StandinDevices.joins(ssid, (String) wifi.get("password"))) {
                    listener.onFail(WIFI_PASSWORD_ERROR, "the device cannot join " + ssid + ": wrong password", null);
                    return;
                }
            }
            String boundUid = dev.getString("boundUid");
            if (boundUid != null && !boundUid.equals(uid)) {
                JSONObject limit = limit(dev);
                ConfigErrorBean error = new ConfigErrorBean();
                error.setErrorCode(limit.getString("errorCode"));
                error.setErrorMsg(limit.getString("errorMsg"));
                error.setName(limit.getString("name"));
                error.setIconUrl(limit.getString("iconUrl"));
                error.setDevId(uuid);
                listener.onFail(error.getErrorCode(), error.getErrorMsg(), error);
                return;
            }
            listener.onSuccess(StandinDevices.bind(dev, homeId, uid, null));
        });
    }

    @Override
    public void stopBleConfig(String uuid) {
    }

    private final java.util.Set<String> bleLinkIds = new java.util.LinkedHashSet<>();

    @Override
    public void connectBleDevice(java.util.List<com.tuya.smart.android.ble.builder.BleConnectBuilder> builders) {
        synchronized (bleLinkIds) {
            for (com.tuya.smart.android.ble.builder.BleConnectBuilder builder : builders) {
                bleLinkIds.add(builder.getDevId());
            }
        }
    }

    /** A SIG mesh network by id, from the home that keeps it. */
    @Override
    public com.tuya.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId) {
        JSONObject home = meshId == null ? null : meshHome(meshId);
        JSONArray meshes = home == null ? null : home.getJSONArray("sigMeshList");
        for (int i = 0; meshes != null && i < meshes.size(); i++) {
            if (meshId.equals(meshes.getJSONObject(i).getString("meshId"))) {
                return meshes.getObject(i, SigMeshBean.class);
            }
        }
        return null;
    }

    @Override
    public void addScanLinkTaskIds(String devIds) {
        synchronized (bleLinkIds) {
            bleLinkIds.add(devIds);
        }
    }

    /** The stand-in phone keeps no bluetooth link to bound devices. */
    @Override
    public boolean isBleLocalOnline(String devId) {
        return false;
    }

    /** Mesh devices join the mesh they are given, in the home that keeps that mesh. */
    private static ITuyaBlueMeshActivator meshActivator(final String meshId, final List<SearchDeviceBean> beans,
                                                        final ITuyaBlueMeshActivatorListener listener) {
        return new ITuyaBlueMeshActivator() {
            private boolean stopped;

            @Override
            public void startActivator() {
                Cloud.post(() -> {
                    JSONObject home = meshHome(meshId);
                    String uid = Store.get().sessionUid();
                    for (SearchDeviceBean bean : beans == null ? Collections.<SearchDeviceBean>emptyList() : beans) {
                        if (stopped) {
                            return;
                        }
                        JSONObject dev = StandinDevices.pairing(bean.getUuid());
                        if (dev == null || home == null || uid == null) {
                            listener.onError(bean.getMacAdress(), TIMEOUT, "the device did not join the mesh");
                        } else {
                            listener.onSuccess(bean.getMacAdress(), StandinDevices.bind(dev, home.getLongValue("homeId"), uid, meshId));
                        }
                    }
                    listener.onFinish();
                });
            }

            @Override
            public void stopActivator() {
                stopped = true;
            }
        };
    }

    private static JSONObject meshHome(String meshId) {
        synchronized (Store.get()) {
            for (JSONObject home : Store.get().homes.values()) {
                for (String list : new String[]{"meshList", "sigMeshList"}) {
                    JSONArray meshes = home.getJSONArray(list);
                    for (int i = 0; meshes != null && i < meshes.size(); i++) {
                        if (meshes.getJSONObject(i).getString("meshId").equals(meshId)) {
                            return home;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return meshActivator(builder.blueMeshBean == null ? null : builder.blueMeshBean.getMeshId(),
                builder.searchDeviceBeans, builder.tuyaBlueMeshActivatorListener);
    }

    @Override
    public ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder) {
        return newActivator(builder);
    }

    @Override
    public ITuyaBlueMeshActivator newSigActivator(TuyaSigMeshActivatorBuilder builder) {
        return meshActivator(builder.sigMeshBean == null ? null : builder.sigMeshBean.getMeshId(),
                builder.searchDeviceBeans, builder.tuyaBlueMeshActivatorListener);
    }

    @Override
    public void stopClient() {
    }

    /** The stand-in meshes have no radio link to keep up. */
    @Override
    public void startClient(BlueMeshBean mesh) {
    }

    @Override
    public void startClient(SigMeshBean mesh) {
    }

    @Override
    public void requestMeshList(long homeId, final IRequestMeshListCallback callback) {
        final ArrayList<BlueMeshBean> list = new ArrayList<>();
        synchronized (Store.get()) {
            JSONObject home = Store.get().homes.get(homeId);
            JSONArray meshes = home == null ? null : home.getJSONArray("meshList");
            for (int i = 0; meshes != null && i < meshes.size(); i++) {
                list.add(meshes.getObject(i, BlueMeshBean.class));
            }
        }
        Cloud.post(() -> callback.onSuccess(list));
    }

    @Override
    public void requestSigMeshList(long homeId, final IRequestSigMeshListCallback callback) {
        final ArrayList<SigMeshBean> list = new ArrayList<>();
        synchronized (Store.get()) {
            JSONObject home = Store.get().homes.get(homeId);
            JSONArray meshes = home == null ? null : home.getJSONArray("sigMeshList");
            for (int i = 0; meshes != null && i < meshes.size(); i++) {
                list.add(meshes.getObject(i, SigMeshBean.class));
            }
        }
        Cloud.post(() -> callback.onSuccess(list));
    }

    /** No stand-in device is in bluetooth range (isBleLocalOnline is false): no reading. */
    @Override
    public void readBleRssi(String devId, com.tuya.smart.android.ble.api.BleRssiListener listener) {
        Cloud.post(() -> listener.onResult(false, 0));
    }
}
