package com.tuya.smart.camera.base.func;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The control board's "talk" button (message 91293).
 */
public class TalkFunc extends BaseControlFunc {

    public TalkFunc() {
        super("talk", R.string.ipc_multi_talk, 91293);
    }
}
