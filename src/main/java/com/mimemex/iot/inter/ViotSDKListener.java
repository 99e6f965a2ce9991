/*
 * Callbacks the SDK uses to report to the app: start-up, Wi-Fi device scan and provisioning, BLE
 * mesh scan and provisioning, property reports, and the remote device list, unbind and rename
 * results. Most callbacks carry a ViotSDKErrorCode first, so a receiver should check it before
 * reading the other arguments.
 */
package com.mimemex.iot.inter;

import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.ViotWifiDevice;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.List;

public interface ViotSDKListener {
    //===========Dev=============================================================================================================
    void didSDKInit(ViotSDKErrorCode code);

    //Wifi连接部分=================================================================================================================
    void didScanWifiDevices(ViotSDKErrorCode code, List<ViotWifiDevice> wifiResult);

    void didConfigWifiDevices(ViotSDKErrorCode code, int status, int statusCode, String msg);

    //Ble连接部分=================================================================================================================
    void didScanDevices(ViotSDKErrorCode code, List<MeshBleDevice> bleResult);

    /**
     * Takes no arguments and is a separate signal from didScanDevices, which is the callback that
     * carries the found devices.
     */
    void didScanFinish();

    void didConfigDevices(ViotSDKErrorCode code, int addrId, List<MeshBleDevice> bleResult, int count);

    void didDeviceProperties(String bleAddr, int siId, int piId, Object value);

    void didUnbindDevice(ViotSDKErrorCode code);

    void didRemoteDevices(ViotSDKErrorCode code, List<VDevice> devices);

    void didRenameDevice(ViotSDKErrorCode code, String info);
}
