/*
 * Gives an empty body to every ViotSDKListener callback, so an app can subclass it and override
 * only the events it needs. Any callback it leaves alone is ignored without error.
 */
package com.mimemex.iot.inter.helper;

import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.inter.ViotSDKListener;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.List;

public class BaseViotListener implements ViotSDKListener {

    @Override
    public void didSDKInit(ViotSDKErrorCode code) {

    }

    /**
     * A subclass that overrides only this method still satisfies the full interface, and calling
     * super here adds nothing because each base body does nothing.
     */
    @Override
    public void didScanWifiDevices(ViotSDKErrorCode code, List<ViotWifiDevice> wifiResult) {

    }

    @Override
    public void didConfigWifiDevices(ViotSDKErrorCode code, int status, int statusCode, String msg) {

    }

    @Override
    public void didScanDevices(ViotSDKErrorCode code, List<MeshBleDevice> bleResult) {

    }

    @Override
    public void didScanFinish() {

    }

    @Override
    public void didConfigDevices(ViotSDKErrorCode code, int addrId, List<MeshBleDevice> bleResult, int count) {

    }

    @Override
    public void didDeviceProperties(String bleAddr, int siId, int piId, Object value) {

    }

    @Override
    public void didUnbindDevice(ViotSDKErrorCode code) {

    }

    @Override
    public void didRemoteDevices(ViotSDKErrorCode code, List<VDevice> devices) {

    }

    @Override
    public void didRenameDevice(ViotSDKErrorCode code, String info) {

    }
}
