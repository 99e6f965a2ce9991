// Stand-in for the mimemex SDK's interface com.mimemex.iot.wifi.inter.IVIotWifiManager (not in the
// first commit), which ViotWifiManager implements: scan for devices' access points, pair one
// (progress 0-100, an error code, the device id at the end).
package com.mimemex.iot.wifi.inter;

import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;

import java.util.List;

public interface IVIotWifiManager {
    interface ScanListener {
        void onFail(ViotSDKErrorCode errorCode);

        void scan(List<ViotWifiDevice> scanResults);
    }

    interface ConfigListener {
        void config(ViotSDKErrorCode code, int progress, int errorCode, String did);
    }

    void scanWifiDevices(ScanListener listener);

    void startConfig(ViotWifiDevice device, String uid, String ssid, String pwd, ConfigListener listener);

    void startConfig(String model, String uid, String ssid, String pwd, ConfigListener listener);

    void stopConfig();

    void stopScan();
}
