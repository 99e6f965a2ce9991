package com.tuya.smart.pods.tts;

/** How speech meets other audio: LOWER_NORMAL lets it duck, PAUSE_RESUME pauses it meanwhile. */
public enum TtsType {
    LOWER_NORMAL,
    PAUSE_RESUME
}
