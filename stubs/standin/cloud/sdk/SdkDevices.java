// Stand-in for the cloud SDK's device and group data (TuyaHomeSdk.getDataInstance() and the device/group
// plugins; not in the first commit): reads the cloud store's devices, groups and products, and tells the
// registered listeners when a device's data points, info or online state change (data points also reach the
// fusion SDK's device listeners).
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.ITuyaDeviceDataInstance;
import com.tuya.smart.interior.device.ITuyaDeviceDpChangeListener;
import com.tuya.smart.interior.device.ITuyaDeviceInfoChangeListener;
import com.tuya.smart.interior.device.ITuyaDeviceOnlineStatusListener;
import com.tuya.smart.interior.device.ITuyaDeviceOperate;
import com.tuya.smart.interior.device.ITuyaGroupCache;
import com.tuya.smart.interior.device.ITuyaSmartDevice;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.Cloud;
import standin.cloud.Store;

public final class SdkDevices implements ITuyaHomeDataManager, ITuyaDeviceDataInstance, ITuyaGroupCache,
        ITuyaDevListCacheManager, ITuyaSmartDevice, ITuyaDeviceOperate {
    public static final SdkDevices INSTANCE = new SdkDevices();

    private final List<ITuyaDeviceDpChangeListener> dpListeners = new CopyOnWriteArrayList<>();
    private final List<ITuyaDeviceInfoChangeListener> infoListeners = new CopyOnWriteArrayList<>();
    private final List<ITuyaDeviceOnlineStatusListener> onlineListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<IDeviceMqttProtocolListener>> mqttListeners = new HashMap<>();
    private final List<SdkDevice> devices = new CopyOnWriteArrayList<>();

    private SdkDevices() {
    }

    private static JSONObject device(String devId) {
        synchronized (Store.get()) {
            return devId == null ? null : Store.get().devices.get(devId);
        }
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return getDev(devId);
    }

    @Override
    public DeviceBean getDev(String devId) {
        JSONObject dev = device(devId);
        if (dev == null) {
            return null;
        }
        DeviceBean bean;
        synchronized (Store.get()) {
            bean = JSON.toJavaObject(dev, DeviceBean.class);
        }
        bean.setProductBean(getProductBean(bean.getProductId()));
        if (bean.getProductBean() == null) {
            bean.setProductBean(new ProductBean());
        }
        return bean;
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        synchronized (Store.get()) {
            JSONObject group = Store.get().groups.get(String.valueOf(groupId));
            return group == null ? null : JSON.toJavaObject(group, GroupBean.class);
        }
    }

    /**
     * Sub-devices are found in the store by their parentId rather than asked of the cloud, and the
     * list is delivered on the main looper.
     */
    @Override
    public void getSubDevList(String gwId, com.tuya.smart.sdk.api.ITuyaDataCallback<List<DeviceBean>> callback) {
        List<DeviceBean> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        synchronized (Store.get()) {
            for (JSONObject dev : Store.get().devices.values()) {
                if (gwId != null && gwId.equals(dev.getString("parentId"))) {
                    ids.add(dev.getString("devId"));
                }
            }
        }
        for (String id : ids) {
            list.add(getDev(id));
        }
        Calls.data(callback, list);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        synchronized (Store.get()) {
            JSONObject product = productId == null ? null : Store.get().products.get(productId);
            return product == null ? null : JSON.toJavaObject(product, ProductBean.class);
        }
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        return SdkHomes.homeBean(homeId);
    }

    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        JSONObject dev = device(devId);
        synchronized (Store.get()) {
            return dev == null ? null : JSON.toJavaObject(dev, DeviceRespBean.class);
        }
    }

    @Override
    public GroupRespBean getGroupRespBean(long groupId) {
        synchronized (Store.get()) {
            JSONObject group = Store.get().groups.get(String.valueOf(groupId));
            return group == null ? null : JSON.toJavaObject(group, GroupRespBean.class);
        }
    }

    /** The device's data points by code, read through the product schema's id -> code. */
    @Override
    public Map<String, Object> getDpCodes(String devId) {
        JSONObject dev = device(devId);
        if (dev == null) {
            return null;
        }
        Map<String, Object> codes = new HashMap<>();
        synchronized (Store.get()) {
            JSONObject dps = dev.getJSONObject("dps");
            JSONObject product = Store.get().products.get(dev.getString("productId"));
            Map<String, String> idToCode = new HashMap<>();
            if (product != null && product.getJSONObject("schemaInfo") != null) {
                String schema = product.getJSONObject("schemaInfo").getString("schema");
                if (schema != null) {
                    for (Object o : JSON.parseArray(schema)) {
                        JSONObject dp = (JSONObject) o;
                        idToCode.put(dp.getString("id"), dp.getString("code"));
                    }
                }
            }
            if (dps != null) {
                for (Map.Entry<String, Object> e : dps.entrySet()) {
                    String code = idToCode.get(e.getKey());
                    codes.put(code == null ? e.getKey() : code, e.getValue());
                }
            }
        }
        return codes;
    }

    /**
     * Listeners are only stored in mqttListeners: no code in this class ever calls them, whereas
     * the SDK hands them the device MQTT messages of the given bean class.
     */
    @Override
    public void registerDeviceMqttListener(Class<?> beanClass, IDeviceMqttProtocolListener listener) {
        synchronized (mqttListeners) {
            List<IDeviceMqttProtocolListener> list = mqttListeners.get(beanClass);
            if (list == null) {
                list = new ArrayList<>();
                mqttListeners.put(beanClass, list);
            }
            list.add(listener);
        }
    }

    @Override
    public void registerDeviceDpUpdateListener(ITuyaDeviceDpChangeListener listener) {
        dpListeners.add(listener);
    }

    @Override
    public void registerDeviceInfoChangeListener(ITuyaDeviceInfoChangeListener listener) {
        infoListeners.add(listener);
    }

    @Override
    public void registerDeviceOnlineStatusListener(ITuyaDeviceOnlineStatusListener listener) {
        onlineListeners.add(listener);
    }

    /**
     * The communication channel is ignored: a device counts as online exactly when its bean's
     * isOnline is true, whereas the SDK judges reachability over the channel given.
     */
    @Override
    public boolean getIsOnline(DeviceBean dev, CommunicationEnum communication) {
        return dev != null && Boolean.TRUE.equals(dev.getIsOnline());
    }

    /**
     * The cloud flag passed in is ignored; only the bean's isOnline counts.
     */
    @Override
    public boolean getIsOnline(DeviceBean dev, Boolean cloudOnline) {
        return dev != null && Boolean.TRUE.equals(dev.getIsOnline());
    }

    /**
     * Local reachability is not checked in this stub: this gives the same cloud isOnline flag as
     * getIsOnline.
     */
    @Override
    public boolean getIsLocalOnline(DeviceBean dev, Boolean cloudOnline) {
        return dev != null && Boolean.TRUE.equals(dev.getIsOnline());
    }

    /**
     * Mesh state is not checked here; the bean's isOnline flag alone decides.
     */
    @Override
    public boolean isTuyaMeshCloudOnline(DeviceBean dev) {
        return dev != null && Boolean.TRUE.equals(dev.getIsOnline());
    }

    void attach(SdkDevice device) {
        devices.add(device);
    }

    void detach(SdkDevice device) {
        devices.remove(device);
    }

    /** The device's data points changed in the store (dps is the JSON of the changed points). */
    public void dpChanged(final String devId, final String dps) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaDeviceDpChangeListener l : dpListeners) {
                    l.onDpChanged(devId, dps, false);
                }
                for (SdkDevice d : devices) {
                    d.dpChanged(devId, dps);
                }
                fusionReport(devId, dps);
            }
        });
    }

    /**
     * The fusion SDK's device listeners (registered on the fusion MQTT controller) hear the report
     * too, as the device message (protocol 4) of the device's fusion id.
     */
    private static void fusionReport(String devId, String dps) {
        String fusionDevId = com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().getFusionDevId(devId);
        JSONObject dev = device(devId);
        if (fusionDevId == null || dev == null) {
            return;
        }
        String channel;
        synchronized (Store.get()) {
            channel = dev.containsKey("channel") ? dev.getString("channel") : "tuya";
        }
        com.tuya.iotfusion.mqtt.api.model.FMQ_4_DeviceDpModel report = new com.tuya.iotfusion.mqtt.api.model.FMQ_4_DeviceDpModel(
                fusionDevId, channel, System.currentTimeMillis(), JSON.parseObject(dps));
        for (com.tuya.iotfusion.mqtt.api.IMqttDeviceListener l
                : ((com.tuya.iotfusion.mqtt.biz.BizProtocolParser) com.tuya.iotfusion.mqtt.biz.BizProtocolParser.getInstance()).mDeviceListeners) {
            l.onDeviceMsgArrived(report);
        }
    }

    /**
     * The device's name, room or other info changed in the store; its home's topic hears its name (protocol 9; an
     * icon set here is a local file the home's cards do not load).
     */
    public void infoChanged(final String devId) {
        JSONObject dev = device(devId);
        if (dev != null && dev.containsKey("homeId")) {
            JSONObject info = new JSONObject();
            info.put("devId", devId);
            info.put("name", dev.getString("name"));
            info.put("channel", dev.containsKey("channel") ? dev.getString("channel") : "tuya");
            standin.cloud.LoopbackMqttBroker.get().publishMessage("smart/iot/home/in/" + dev.getLongValue("homeId"), 9, info);
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaDeviceInfoChangeListener l : infoListeners) {
                    l.onDeviceInfoUpdate(devId);
                }
                for (SdkDevice d : devices) {
                    d.infoChanged(devId);
                }
            }
        });
    }

    /** The device went on- or offline, or was removed (online false, removed true). */
    public void onlineChanged(final String devId, final boolean online, final boolean removed) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaDeviceOnlineStatusListener l : onlineListeners) {
                    l.onDeviceOnlineStatus(devId, online);
                }
                for (SdkDevice d : devices) {
                    d.onlineChanged(devId, online, removed);
                }
            }
        });
    }

    /** A device's business properties in its home: its firmware upgrade state ("otaUpgradeStatus", 0 when unset). */
    public static com.tuya.smart.home.sdk.bean.DeviceBizPropBean bizProp(String devId) {
        JSONObject dev = device(devId);
        if (dev == null) {
            return null;
        }
        com.tuya.smart.home.sdk.bean.DeviceBizPropBean bean = new com.tuya.smart.home.sdk.bean.DeviceBizPropBean();
        bean.setDevId(devId);
        synchronized (Store.get()) {
            bean.setOtaUpgradeStatus(dev.getIntValue("otaUpgradeStatus"));
        }
        return bean;
    }

    /** The room the device is in (its home's room of the device's roomId). */
    @Override
    public com.tuya.smart.home.sdk.bean.RoomBean getDeviceRoomBean(String devId) {
        JSONObject dev = device(devId);
        if (dev == null) {
            return null;
        }
        long roomId;
        long homeId;
        synchronized (Store.get()) {
            roomId = dev.getLongValue("roomId");
            homeId = dev.getLongValue("homeId");
        }
        com.tuya.smart.home.sdk.bean.HomeBean home = SdkHomes.homeBean(homeId);
        if (home == null || home.getRooms() == null) {
            return null;
        }
        for (com.tuya.smart.home.sdk.bean.RoomBean room : home.getRooms()) {
            if (room.getRoomId() == roomId) {
                return room;
            }
        }
        return null;
    }


    /** Panel info is read from the product's "uiInfo" in the store; a product without one has none. */
    @Override
    public com.tuya.smart.sdk.bean.ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer) {
        ProductBean product = getProductBean(productId);
        if (product == null || product.getUiInfo() == null) {
            return null;
        }
        com.tuya.smart.sdk.bean.ProductPanelInfoBean info = new com.tuya.smart.sdk.bean.ProductPanelInfoBean();
        info.setProductId(productId);
        info.setProductVer(productVer);
        info.setUiInfo(product.getUiInfo());
        return info;
    }

    /**
     * The local lookup gives the same result as the remote one, since both read the product's
     * uiInfo from the store.
     */
    @Override
    public com.tuya.smart.sdk.bean.ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer) {
        return getDeviceProductPanelInfoBeanByVer(productId, productVer);
    }

    @Override
    public void getProductPanelInfoBean(String productId, String productVer, com.tuya.smart.sdk.api.ITuyaDataCallback<com.tuya.smart.sdk.bean.ProductPanelInfoBean> callback) {
        com.tuya.smart.sdk.bean.ProductPanelInfoBean info = getDeviceProductPanelInfoBeanByVer(productId, productVer);
        Cloud.post(() -> {
            if (info == null) {
                callback.onError("PRODUCT_NOT_EXIST", "no panel for product " + productId);
            } else {
                callback.onSuccess(info);
            }
        });
    }

    /**
     * The version is ignored, so every version of a product gets the same bean.
     */
    @Override
    public ProductBean getProductBeanByVer(String productId, String productVer) {
        return getProductBean(productId);
    }

    @Override
    public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchema(String devId) {
        java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> map = new java.util.LinkedHashMap<>();
        com.tuya.smart.sdk.bean.DeviceBean dev = getDeviceBean(devId);
        ProductBean product = dev == null ? null : getProductBean(dev.getProductId());
        String schema = product == null || product.getSchemaInfo() == null ? null : product.getSchemaInfo().getSchema();
        if (schema != null) {
            for (com.tuya.smart.android.device.bean.SchemaBean bean : com.alibaba.fastjson.JSON.parseArray(schema, com.tuya.smart.android.device.bean.SchemaBean.class)) {
                map.put(bean.getId(), bean);
            }
        }
        return map;
    }

    /** The devices of the home, as the store keeps them. */
    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        List<String> ids = new ArrayList<>();
        synchronized (Store.get()) {
            for (JSONObject dev : Store.get().devicesOfHome(homeId)) {
                ids.add(dev.getString("devId"));
            }
        }
        List<DeviceBean> list = new ArrayList<>();
        for (String id : ids) {
            list.add(getDev(id));
        }
        return list;
    }

    /** Asks the cloud for one device. */
    @Override
    public void queryDev(String devId, com.tuya.smart.sdk.api.ITuyaDataCallback<DeviceBean> callback) {
        DeviceBean bean = getDev(devId);
        if (bean == null) {
            Calls.dataFail(callback, "DEVICE_NOT_FOUND", "device not found");
        } else {
            Calls.data(callback, bean);
        }
    }

    @Override
    public com.tuya.smart.home.sdk.api.IStandardConverter getStandardConverter() {
        return (codeMap, devId) -> {
            java.util.Map<String, Object> byId = new java.util.LinkedHashMap<>();
            if (codeMap == null) {
                return byId;
            }
            java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> schema = getSchema(devId);
            for (java.util.Map.Entry<String, Object> e : codeMap.entrySet()) {
                String id = e.getKey();
                for (com.tuya.smart.android.device.bean.SchemaBean bean : schema.values()) {
                    if (e.getKey().equals(bean.getCode())) {
                        id = bean.getId();
                    }
                }
                byId.put(id, e.getValue());
            }
            return byId;
        };
    }

    /** The session user's devices, as the store keeps them. */
    @Override
    public List<com.tuya.smart.interior.device.bean.DeviceRespBean> getDevRespBeanList() {
        List<com.tuya.smart.interior.device.bean.DeviceRespBean> list = new ArrayList<>();
        synchronized (Store.get()) {
            String uid = Store.get().sessionUid();
            for (JSONObject dev : Store.get().devices.values()) {
                if (uid != null && uid.equals(dev.getString("uid"))) {
                    list.add(JSON.toJavaObject(dev, com.tuya.smart.interior.device.bean.DeviceRespBean.class));
                }
            }
        }
        return list;
    }

    @Override
    public java.util.HashMap<String, com.tuya.smart.home.sdk.bean.ProductRefBean> getProductRefList() {
        java.util.HashMap<String, com.tuya.smart.home.sdk.bean.ProductRefBean> refs = new java.util.HashMap<>();
        synchronized (standin.cloud.Store.get()) {
            for (com.alibaba.fastjson.JSONObject product : standin.cloud.Store.get().products.values()) {
                com.tuya.smart.home.sdk.bean.ProductRefBean ref = new com.tuya.smart.home.sdk.bean.ProductRefBean();
                ref.setId(product.getString("id"));
                ref.setConfigMetas(product.getJSONObject("configMetas"));
                refs.put(ref.getId(), ref);
            }
        }
        return refs;
    }

    /** The room the group is in (its home's room of the group's roomId). */
    @Override
    public com.tuya.smart.home.sdk.bean.RoomBean getGroupRoomBean(long groupId) {
        long roomId;
        long homeId;
        synchronized (Store.get()) {
            JSONObject group = Store.get().groups.get(String.valueOf(groupId));
            if (group == null) {
                return null;
            }
            roomId = group.getLongValue("roomId");
            homeId = group.getLongValue("homeId");
        }
        com.tuya.smart.home.sdk.bean.HomeBean home = SdkHomes.homeBean(homeId);
        if (home == null || home.getRooms() == null) {
            return null;
        }
        for (com.tuya.smart.home.sdk.bean.RoomBean room : home.getRooms()) {
            if (room.getRoomId() == roomId) {
                return room;
            }
        }
        return null;
    }

    @Override
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        return devicesWith("meshId", meshId);
    }

    @Override
    public List<DeviceBean> getSubDeviceBean(String parentId) {
        List<DeviceBean> list = devicesWith("parentId", parentId);
        for (DeviceBean bean : devicesWith("meshId", parentId)) {
            if (!parentId.equals(bean.getDevId())) {
                list.add(bean);
            }
        }
        return list;
    }

    private List<DeviceBean> devicesWith(String key, String value) {
        List<String> ids = new ArrayList<>();
        synchronized (Store.get()) {
            for (JSONObject dev : Store.get().devices.values()) {
                if (value != null && value.equals(dev.getString(key))) {
                    ids.add(dev.getString("devId"));
                }
            }
        }
        List<DeviceBean> list = new ArrayList<>();
        for (String id : ids) {
            list.add(getDev(id));
        }
        return list;
    }

    @Override
    public List<GroupBean> getMeshGroupList(String meshId) {
        List<GroupBean> list = new ArrayList<>();
        synchronized (Store.get()) {
            for (JSONObject group : Store.get().groups.values()) {
                if (meshId != null && meshId.equals(group.getString("meshId"))) {
                    list.add(JSON.toJavaObject(group, GroupBean.class));
                }
            }
        }
        return list;
    }
}
