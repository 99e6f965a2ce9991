package com.tuya.smart.ipc.messagecenter.view;

import java.util.Map;

/**
 * The page of a camera message's sound clip.
 */
public interface ICameraAudioView {
    void showAudioPlaying();

    void showAudioPause();

    void updatePlayProgress(Map<String, Long> progress);

    void finishActivity();
}
