// Stand-in for the cloud SDK's com.tuya.smart.android.device.callback.ApConfigUDPDataCallback (not in the first
// commit): what the LAN library hears on its UDP port during an AP configuration: a device's report (its
// gateway JSON) and a configuration result.
package com.tuya.smart.android.device.callback;

import com.tuya.smart.android.device.TuyaNetworkInterface;

public interface ApConfigUDPDataCallback {
    void OnApConfigDeviceInfoReportCallback(TuyaNetworkInterface.ProtocolVersion protocolVersion, String data);

    void OnApConfigResultCallback(TuyaNetworkInterface.ProtocolVersion protocolVersion, int code, String data);
}
