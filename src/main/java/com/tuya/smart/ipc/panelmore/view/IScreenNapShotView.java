package com.tuya.smart.ipc.panelmore.view;

import android.graphics.Bitmap;

/**
 * The motion detection area page: the camera's last picture and the area drawn over it.
 */
public interface IScreenNapShotView {
    void renderBitmap(Bitmap bitmap);

    void setNapShotView(int x, int y, int height, int width);

    void finish();
}
