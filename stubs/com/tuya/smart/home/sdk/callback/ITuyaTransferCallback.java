// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.callback.ITuyaTransferCallback (not in the first
// commit): the MQTT transfer channel's connection callback; no caller of this build calls its members.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaTransferCallback {
}
