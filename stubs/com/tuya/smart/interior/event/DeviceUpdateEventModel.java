// Stand-in for the cloud SDK's com.tuya.smart.interior.event.DeviceUpdateEventModel (not in the first commit):
// the SDK bus event of a device added (mode 0) to or removed (mode 1) from the user's devices.
package com.tuya.smart.interior.event;

public class DeviceUpdateEventModel {
    public final String devId;
    public final int mode;

    public DeviceUpdateEventModel(String devId, int mode) {
        this.devId = devId;
        this.mode = mode;
    }
}
