// Stand-in for the cloud SDK's com.tuya.smart.android.base.event.NetWorkStatusEventModel (not in the first commit).
package com.tuya.smart.android.base.event;

public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
