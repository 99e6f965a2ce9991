// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene (not in the first commit): a zigbee local scene being written to its gateway.
package com.tuya.smart.home.sdk.api;

public interface ITuyaZigBeeLocalScene {
    void onDestroy();
}
