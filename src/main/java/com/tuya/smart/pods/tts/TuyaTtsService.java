/*
 * Implements the TTS service by forwarding each call unchanged to PodsServiceExecutor.INSTANCE, so
 * all callers share one engine, one listener slot and one device map.
 */
package com.tuya.smart.pods.tts;

public class TuyaTtsService implements ITuyaTtsService {
    @Override
    public void registerDpsChangedListener(ITuyaTtsListener iTuyaTtsListener) {
        PodsServiceExecutor.INSTANCE.addDpsChangedListener(iTuyaTtsListener);
    }

    @Override
    public void unregisterDpsChangedListener(ITuyaTtsListener iTuyaTtsListener) {
        PodsServiceExecutor.INSTANCE.removeDpsChangedListener(iTuyaTtsListener);
    }

    @Override
    public void destroyTts() {
        PodsServiceExecutor.INSTANCE.destroyExecutor();
    }

    @Override
    public void initTts() {
        PodsServiceExecutor.INSTANCE.initExecutor();
    }

    @Override
    public void speakerTts(TtsType ttsType, String content) {
        PodsServiceExecutor.INSTANCE.ttsSpeaker(ttsType, content);
    }
}
