package com.tuya.smart.camera.base.func;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The control board's "monitor_check" button (message 91297).
 */
public class MonitorCheckFunc extends BaseControlFunc {

    public MonitorCheckFunc() {
        super("monitor_check", R.string.ipc_motion_switch, 91297);
    }
}
