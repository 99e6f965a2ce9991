package com.tuya.smart.ipc.messagecenter.view;

/**
 * A message's photo page, closed once the message is deleted.
 */
public interface ICameraPhotoView {
    void finishActivity();
}
