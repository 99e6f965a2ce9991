package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Talk mode: one way (push to talk) or both ways at once; the value is what the settings keep.
 */
public enum TalkModemode {
    SINGLE(1),
    DOUBLE(2);

    private final int talkValue;

    TalkModemode(int talkValue) {
        this.talkValue = talkValue;
    }

    public int getTalkValue() {
        return talkValue;
    }
}
