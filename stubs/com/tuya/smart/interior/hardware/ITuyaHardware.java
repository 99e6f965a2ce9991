// Stand-in for the cloud SDK's com.tuya.smart.interior.hardware.ITuyaHardware (not in the first commit): the LAN
// layer's devices (by gateway id) and its control frames to them.
package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaHardware {
    void putHgwBean(String gwId, HgwBean hgwBean);

    void control(String devId, int frameType, byte[] data, IResultCallback callback);
}
