// Stand-in for the cloud SDK's com.tuya.smart.sdk.api.ITuyaLinkDeviceListener (not in the first commit): a
// listener of a device's thing-model messages; no caller here uses its members.
package com.tuya.smart.sdk.api;

public interface ITuyaLinkDeviceListener {
}
