// Stand-in for the cloud SDK's com.tuya.smart.interior.hardware.ITuyaRouterConfigListener (not in the first commit):
// a router-type device's configuration: online, and its answer to the configuration frame.
package com.tuya.smart.interior.hardware;

public interface ITuyaRouterConfigListener {
    void onDevOnline(boolean isOnline);

    void onDevResponse(boolean success, String data);
}
