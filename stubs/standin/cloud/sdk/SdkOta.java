// Stand-in for the cloud SDK's firmware upgrade (TuyaHomeSdk.newOTAInstance(devId); not in the first commit):
// the cloud keeps a device's firmware modules on its record ("firmware": [UpgradeInfoBean fields]); the
// stand-in device downloads and installs a new version in steps (progress 30, 60, 100) when it is online.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * Simulates firmware upgrades on the device record's "firmware" array in the store, synchronizing
 * on the store for each read or write. getOtaInfo turns every module into an upgrade info bean.
 * startOta marks modules in upgradeStatus 1 as 2, then posts progress 30, 60 and 100 to the
 * listener; the last step copies version to currentVersion and, for type 0, to verSw. An offline
 * device instead gets one failure per waiting module. cancelOta only moves a status-5 module back
 * to 1.
 */
public final class SdkOta implements ITuyaOta {
    private final String devId;
    private volatile IOtaListener listener;

    public SdkOta(String devId) {
        this.devId = devId;
    }

    /** Call with the store locked. */
    private JSONArray firmware() {
        JSONObject dev = Store.get().devices.get(devId);
        return dev == null ? null : dev.getJSONArray("firmware");
    }

    @Override
    public void getOtaInfo(ITuyaDataCallback<List<UpgradeInfoBean>> callback) {
        List<UpgradeInfoBean> list = new ArrayList<>();
        synchronized (Store.get()) {
            if (Store.get().devices.get(devId) == null) {
                Calls.dataFail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
            JSONArray firmware = firmware();
            for (int i = 0; firmware != null && i < firmware.size(); i++) {
                list.add(JSON.toJavaObject(firmware.getJSONObject(i), UpgradeInfoBean.class));
            }
        }
        Calls.data(callback, list);
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void startOta() {
        final List<JSONObject> modules = new ArrayList<>();
        final boolean online;
        synchronized (Store.get()) {
            JSONObject dev = Store.get().devices.get(devId);
            online = dev != null && dev.getBooleanValue("isOnline");
            JSONArray firmware = firmware();
            for (int i = 0; firmware != null && i < firmware.size(); i++) {
                if (firmware.getJSONObject(i).getIntValue("upgradeStatus") == 1) {
                    modules.add(firmware.getJSONObject(i));
                }
            }
            if (online) {
                for (JSONObject module : modules) {
                    module.put("upgradeStatus", 2);
                }
            }
        }
        for (final JSONObject module : modules) {
            final int type = module.getIntValue("type");
            if (!online) {
                Cloud.post(() -> {
                    if (listener != null) {
                        listener.onFailure(type, "DEVICE_OFFLINE", "the device is offline");
                    }
                });
                continue;
            }
            for (final int progress : new int[]{30, 60, 100}) {
                Cloud.post(() -> {
                    if (progress == 100) {
                        synchronized (Store.get()) {
                            module.put("currentVersion", module.getString("version"));
                            module.put("upgradeStatus", 0);
                            module.put("progress", 100);
                            JSONObject dev = Store.get().devices.get(devId);
                            if (dev != null && type == 0) {
                                dev.put("verSw", module.getString("version"));
                            }
                        }
                    } else {
                        synchronized (Store.get()) {
                            module.put("progress", progress);
                        }
                    }
                    IOtaListener l = listener;
                    if (l != null) {
                        l.onProgress(type, progress);
                        if (progress == 100) {
                            l.onSuccess(type);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void cancelOta(int otaType, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONArray firmware = firmware();
            for (int i = 0; firmware != null && i < firmware.size(); i++) {
                JSONObject module = firmware.getJSONObject(i);
                if (module.getIntValue("type") == otaType && module.getIntValue("upgradeStatus") == 5) {
                    module.put("upgradeStatus", 1);
                    Calls.ok(callback);
                    return;
                }
            }
        }
        Calls.fail(callback, "OTA_NOT_WAITING", "no upgrade waits for this device");
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
