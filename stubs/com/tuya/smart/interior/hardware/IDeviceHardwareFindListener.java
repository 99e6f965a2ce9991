// Stand-in for the cloud SDK's com.tuya.smart.interior.hardware.IDeviceHardwareFindListener (not in the first
// commit): told of the devices a LAN broadcast found.
package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface IDeviceHardwareFindListener {
    void onFind(List<HgwBean> hgwBeans);
}
