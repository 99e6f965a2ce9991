package com.tuya.smart.ipc.messagecenter.model;

/**
 * A message-center player's model, told of its page's life.
 */
public interface IMediaPlayerModel {
    void onResume();

    void onPause();

    void onDestroy();
}
