package com.tuya.smart.camera.base.func;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The control board's "playback" button (message 91299).
 */
public class PlayBackFunc extends BaseControlFunc {

    public PlayBackFunc() {
        super("playback", R.string.ipc_panel_playback, 91299);
    }
}
