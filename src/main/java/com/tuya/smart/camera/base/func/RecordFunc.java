/*
 * The control board's "record" button, labelled with the multi-record string, sends message 91294
 * through BaseControlFunc and keeps its device id.
 */
package com.tuya.smart.camera.base.func;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The control board's "record" button (message 91294).
 */
public class RecordFunc extends BaseControlFunc {

    public final String mDevId;

    public RecordFunc(String devId) {
        super("record", R.string.ipc_multi_record, 91294);
        mDevId = devId;
    }
}
