// Stand-in for the cloud SDK's com.tuya.smart.interior.hardware.ITuyaAPSLConfigListener (not in the first commit):
// whether the device being configured with a security level is online on the LAN.
package com.tuya.smart.interior.hardware;

public interface ITuyaAPSLConfigListener {
    void onDevOnline(boolean isOnline);
}
