// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaGwSearcher (not in the first commit): finds
// wired gateways on the local network (stand-in devices in "WN" mode).
package com.tuya.smart.home.sdk.api;

public interface ITuyaGwSearcher {
    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}
