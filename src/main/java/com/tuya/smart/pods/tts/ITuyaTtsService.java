package com.tuya.smart.pods.tts;

/** The speaker's text-to-speech service: the engine's life, the device listener, speaking. */
public interface ITuyaTtsService {
    void registerDpsChangedListener(ITuyaTtsListener iTuyaTtsListener);

    void unregisterDpsChangedListener(ITuyaTtsListener iTuyaTtsListener);

    void destroyTts();

    void initTts();

    void speakerTts(TtsType ttsType, String content);
}
