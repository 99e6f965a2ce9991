// Stand-in for the phone's bluetooth scanner behind the cloud SDK's ITuyaBleOperator (not part of the first
// commit): it keeps the background scan it was asked for (filters, settings, the PendingIntent results go
// to) until it is stopped. No stand-in device advertises a beacon, so no result is ever delivered there;
// startLeScan (the pairing pages' scan) hears the stand-in devices waiting in a bluetooth mode.
package standin.devices;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ITuyaBleOperator;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

import java.util.ArrayList;
import java.util.List;

public final class BleScanner implements ITuyaBleOperator {
    public static final BleScanner INSTANCE = new BleScanner();

    private final List<ScanFilter> filters = new ArrayList<>();
    private PendingIntent callbackIntent;

    private BleScanner() {
    }

    @Override
    public synchronized void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent callbackIntent) {
        this.filters.clear();
        this.filters.addAll(filters);
        this.callbackIntent = callbackIntent;
    }

    @Override
    public synchronized void stopScan(PendingIntent callbackIntent) {
        filters.clear();
        this.callbackIntent = null;
    }

    /** The filters of the running scan (empty when none runs). */
    public synchronized List<ScanFilter> scanFilters() {
        return new ArrayList<>(filters);
    }

    private TyBleScanResponse leResponse;

    /**
     * The scan the pairing pages start: the stand-in devices waiting in a bluetooth mode (BLE, BLE_WIFI, MESH,
     * MESH_GW, SIG_MESH) that the setting's scan types cover are heard, each once, on the main looper.
     */
    @Override
    public synchronized void startLeScan(LeScanSetting setting, TyBleScanResponse response) {
        leResponse = response;
        final List<ScanDeviceBean> heard = new ArrayList<>();
        for (ScanType type : setting.getScanTypes()) {
            if (type == ScanType.SINGLE) {
                heard.addAll(beans("BLE", BleConfigType.PROVIDER_SINGLE_BLE, BleConfigType.CONFIG_TYPE_SINGLE.getType()));
                heard.addAll(beans("BLE_WIFI", BleConfigType.PROVIDER_SINGLE_BLE, "config_type_wifi"));
            } else if (type == ScanType.MESH) {
                heard.addAll(beans("MESH_GW", BleConfigType.PROVIDER_MESH, BleConfigType.CONFIG_TYPE_SINGLE.getType()));
                heard.addAll(beans("MESH", BleConfigType.PROVIDER_MESH, BleConfigType.CONFIG_TYPE_TOGETHER.getType()));
            } else if (type == ScanType.SIG_MESH) {
                heard.addAll(beans("SIG_MESH", BleConfigType.PROVIDER_MESH, BleConfigType.CONFIG_TYPE_TOGETHER.getType() + "_sig"));
            }
        }
        for (final ScanDeviceBean bean : heard) {
            standin.cloud.Cloud.post(() -> {
                TyBleScanResponse current;
                synchronized (BleScanner.this) {
                    current = leResponse;
                }
                if (current == response) {
                    response.onResult(bean);
                }
            });
        }
    }

    @Override
    public synchronized void stopLeScan() {
        leResponse = null;
    }

    private static List<ScanDeviceBean> beans(String mode, BleConfigType provider, String configType) {
        List<ScanDeviceBean> list = new ArrayList<>();
        for (com.alibaba.fastjson.JSONObject dev : StandinDevices.inPairing(mode)) {
            ScanDeviceBean bean = new ScanDeviceBean();
            bean.setId(provider == BleConfigType.PROVIDER_MESH ? dev.getString("mac") : dev.getString("uuid"));
            bean.setUuid(dev.getString("uuid"));
            bean.setMac(dev.getString("mac"));
            bean.setProductId(dev.getString("productId"));
            bean.setProviderName(provider.getType());
            bean.setConfigType(configType);
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            data.put("macAdress", dev.getString("mac"));
            data.put("productId", dev.getString("productId"));
            data.put("uuid", dev.getString("uuid"));
            bean.setData(data.toJSONString());
            list.add(bean);
        }
        return list;
    }
}
