// Stand-in for the cloud SDK's com.tuya.smart.interior.hardware.IDeviceActivatorConfigListener (not in the first
// commit): only named as an optional argument of ITuyaAPConfig.startConfig; no member is called.
package com.tuya.smart.interior.hardware;

public interface IDeviceActivatorConfigListener {
}
