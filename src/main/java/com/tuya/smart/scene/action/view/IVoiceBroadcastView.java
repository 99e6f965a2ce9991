package com.tuya.smart.scene.action.view;

import java.util.List;

/**
 * View callbacks for speech texts, one content text and a loading indicator.
 */
public interface IVoiceBroadcastView {
    void showSpeechText(List<String> text);

    void showContentText(String text);

    void showLoading();

    void hideLoading();
}
