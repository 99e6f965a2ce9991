package com.tuya.smart.ipc.camera.doorbellpanel.view;

/**
 * The doorbell call screen: the picture of who rang, or why it cannot be shown.
 */
public interface IDoorBellView {
    void loadPicture(String picture);

    void errorPictureStatue(String errorCode, int type);
}
