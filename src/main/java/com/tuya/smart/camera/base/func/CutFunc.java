/*
 * The control board's "cut" button, labelled with the multi-snapshot string, sends message 91295
 * through BaseControlFunc and keeps its device id.
 */
package com.tuya.smart.camera.base.func;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The control board's "cut" button (message 91295).
 */
public class CutFunc extends BaseControlFunc {

    public final String mDevId;

    public CutFunc(String devId) {
        super("cut", R.string.ipc_multi_snapshot, 91295);
        mDevId = devId;
    }
}
