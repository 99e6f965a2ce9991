package com.tuya.smart.ipc.messagecenter.model;

/**
 * A camera message's sound clip: play (from the last position or a given one), pause, resume,
 * stop, and deleting the message.
 */
public interface ICameraAudioModel extends IMediaPlayerModel {
    void playAudio(String audioUrl, String encryptKey);

    void playAudio(String audioUrl, String encryptKey, int progress);

    void resumeAudio();

    void pauseAudio();

    void stopAudio();

    void onStopAudio();

    void deleteMessage(String ids);
}
