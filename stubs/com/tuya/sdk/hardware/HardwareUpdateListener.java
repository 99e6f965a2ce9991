// Stand-in for the cloud SDK's com.tuya.sdk.hardware.HardwareUpdateListener (not in the first commit): told when a
// LAN device comes online or goes offline.
package com.tuya.sdk.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface HardwareUpdateListener {
    void onDevUpdate(HgwBean hgwBean, boolean isOnline);
}
