package com.tuya.smart.camera.base.func;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The control board's "photos" button (message 91300).
 */
public class PhotosFunc extends BaseControlFunc {

    public PhotosFunc() {
        super("photos", R.string.ipc_panel_photos, 91300);
    }
}
