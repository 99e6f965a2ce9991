// Stand-in for the cloud SDK's device control (ITuyaDevice; not in the first commit): commands write the
// device's data points in the cloud store, and the device's listeners hear the new state.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.ControlApis;

public final class SdkDevice implements ITuyaDevice {
    private final String devId;
    private IDevListener devListener;
    private IDeviceListener deviceListener;

    public SdkDevice(String devId) {
        this.devId = devId;
        SdkDevices.INSTANCE.attach(this);
    }

    private JSONObject device() {
        return Store.get().devices.get(devId);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        devListener = listener;
    }

    @Override
    public void unRegisterDevListener() {
        devListener = null;
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        deviceListener = listener;
    }

    /**
     * The listener is dropped in this stub, so it never hears a device warning, whereas the SDK
     * keeps it and passes device warnings to it.
     */
    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {
    }

    /**
     * Statistics are never given in this stub: the callback always gets the NO_STATISTICS error,
     * whereas the SDK fetches the data points' statistics from the cloud.
     */
    @Override
    public void getDataPointStat(DataPointTypeEnum type, long startTime, int pointNumber, String dpIds,
                                 final IGetDataPointStatCallback callback) {
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.onError("NO_STATISTICS", "the cloud keeps no data-point statistics");
            }
        });
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        final Map<String, Object> props = new HashMap<>();
        synchronized (Store.get()) {
            JSONObject dev = device();
            if (dev != null && dev.getJSONObject("properties") != null) {
                props.putAll(dev.getJSONObject("properties"));
            }
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(props);
            }
        });
    }

    /**
     * The requested id is ignored: every current data point comes back through the listeners,
     * while the SDK queries only the one named.
     */
    @Override
    public void getDp(String dpId, IResultCallback callback) {
        queryData(null, callback);
    }

    /**
     * The list is ignored as well, and all data points are reported, not just the listed ones.
     */
    @Override
    public void getDpList(List<String> dpIds, IResultCallback callback) {
        queryData(null, callback);
    }

    /**
     * The ids are ignored here too, so all data points are reported.
     */
    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
        queryData(null, callback);
    }

    /** Asks for the current data points: they come back through the listeners. */
    @Override
    public void queryData(String dps, IResultCallback callback) {
        String current;
        synchronized (Store.get()) {
            JSONObject dev = device();
            if (dev == null) {
                Calls.fail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
            JSONObject all = dev.getJSONObject("dps");
            current = all == null ? "{}" : all.toJSONString();
        }
        Calls.ok(callback);
        SdkDevices.INSTANCE.dpChanged(devId, current);
    }

    /**
     * True whenever a session user is signed in to the store, rather than the state of a live MQTT
     * connection as in the SDK.
     */
    @Override
    public boolean isMqttConnect() {
        return Store.get().sessionUid() != null;
    }

    @Override
    public void publishCommands(Map<String, Object> dpCodes, IResultCallback callback) {
        publish(JSON.toJSONString(codesToIds(dpCodes)), callback);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        publish(dps, callback);
    }

    /**
     * The publish mode is ignored in this stub; the SDK uses it to choose between local and cloud
     * delivery.
     */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        publish(dps, callback);
    }

    private Map<String, Object> codesToIds(Map<String, Object> dpCodes) {
        Map<String, Object> ids = new HashMap<>();
        Map<String, Object> known = SdkDevices.INSTANCE.getDpCodes(devId);
        synchronized (Store.get()) {
            JSONObject dev = device();
            JSONObject product = dev == null ? null : Store.get().products.get(dev.getString("productId"));
            Map<String, String> codeToId = new HashMap<>();
            if (product != null && product.getJSONObject("schemaInfo") != null
                    && product.getJSONObject("schemaInfo").getString("schema") != null) {
                for (Object o : JSON.parseArray(product.getJSONObject("schemaInfo").getString("schema"))) {
                    JSONObject dp = (JSONObject) o;
                    codeToId.put(dp.getString("code"), dp.getString("id"));
                }
            }
            for (Map.Entry<String, Object> e : dpCodes.entrySet()) {
                String id = codeToId.get(e.getKey());
                ids.put(id == null ? e.getKey() : id, e.getValue());
            }
        }
        return ids;
    }

    /**
     * In this stub the store takes the points at once and the listeners hear exactly what was
     * sent, plus the changes ControlApis.follow makes on linked devices, whereas with the SDK the
     * new state arrives only when the device reports it.
     */
    private void publish(String dps, IResultCallback callback) {
        JSONObject changed;
        Map<String, JSONObject> linked;
        try {
            changed = JSON.parseObject(dps);
        } catch (Exception e) {
            Calls.fail(callback, "DPS_ILLEGAL", "data points are not a JSON object");
            return;
        }
        synchronized (Store.get()) {
            JSONObject dev = device();
            if (dev == null) {
                Calls.fail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
            if (!dev.getBooleanValue("isOnline")) {
                Calls.fail(callback, "DEVICE_OFFLINE", "device offline");
                return;
            }
            JSONObject all = dev.getJSONObject("dps");
            if (all == null) {
                all = new JSONObject();
                dev.put("dps", all);
            }
            all.putAll(changed);
            dev.put("dpsTime", null);
            linked = ControlApis.follow(devId, changed);
        }
        Calls.ok(callback);
        SdkDevices.INSTANCE.dpChanged(devId, changed.toJSONString());
        for (Map.Entry<String, JSONObject> other : linked.entrySet()) {
            SdkDevices.INSTANCE.dpChanged(other.getKey(), other.getValue().toJSONString());
        }
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        synchronized (Store.get()) {
            if (Store.get().devices.remove(devId) == null) {
                Calls.fail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
        }
        Calls.ok(callback);
        SdkDevices.INSTANCE.onlineChanged(devId, false, true);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject dev = device();
            if (dev != null) {
                dev.put("dps", new JSONObject());
            }
        }
        removeDevice(callback);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        setField("name", name, callback);
    }

    /**
     * The icon is kept as the local file's URI instead of being uploaded, as the SDK does, so it
     * names a file on this device only.
     */
    @Override
    public void updateIcon(File file, IResultCallback callback) {
        setField("iconUrl", file == null ? null : file.toURI().toString(), callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject dev = device();
            if (dev == null) {
                Calls.fail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
            JSONObject props = dev.getJSONObject("properties");
            if (props == null) {
                props = new JSONObject();
                dev.put("properties", props);
            }
            props.put(code, value);
        }
        Calls.ok(callback);
    }

    private void setField(String key, Object value, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONObject dev = device();
            if (dev == null) {
                Calls.fail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
            dev.put(key, value);
        }
        Calls.ok(callback);
        SdkDevices.INSTANCE.infoChanged(devId);
    }

    /**
     * The signal is read from the store's "signal" field instead of being asked of the device; a
     * device without one gets the NO_SIGNAL error.
     */
    @Override
    public void requestWifiSignal(final WifiSignalListener listener) {
        final String signal;
        synchronized (Store.get()) {
            JSONObject dev = device();
            signal = dev == null ? null : dev.getString("signal");
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (signal == null) {
                    listener.onError("NO_SIGNAL", "the device reported no signal");
                } else {
                    listener.onSignalValueFind(signal);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        devListener = null;
        deviceListener = null;
        SdkDevices.INSTANCE.detach(this);
    }

    void dpChanged(String id, String dps) {
        if (!devId.equals(id)) {
            return;
        }
        if (devListener != null) {
            devListener.onDpUpdate(id, dps);
        }
        if (deviceListener != null) {
            deviceListener.onDpUpdate(id, SdkDevices.INSTANCE.getDpCodes(id));
        }
    }

    void infoChanged(String id) {
        if (!devId.equals(id)) {
            return;
        }
        if (devListener != null) {
            devListener.onDevInfoUpdate(id);
        }
        if (deviceListener != null) {
            deviceListener.onDevInfoUpdate(id);
        }
    }

    void onlineChanged(String id, boolean online, boolean removed) {
        if (!devId.equals(id)) {
            return;
        }
        if (devListener != null) {
            if (removed) devListener.onRemoved(id); else devListener.onStatusChanged(id, online);
        }
        if (deviceListener != null) {
            if (removed) deviceListener.onRemoved(id); else deviceListener.onStatusChanged(id, online);
        }
    }
}
