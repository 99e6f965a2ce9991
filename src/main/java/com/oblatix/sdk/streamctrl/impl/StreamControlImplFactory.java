package com.oblatix.sdk.streamctrl.impl;

/** The stream control of a business type: live preview or playback. */
public final class StreamControlImplFactory {
    private StreamControlImplFactory() {
    }

    public static StreamControlImplAbstract createBy(BusinessTypeEnum businessType, String deviceSerial, int cameraNo) {
        if (businessType == BusinessTypeEnum.PLAYBACK) {
            return new StreamControlImplForPlayback(deviceSerial, cameraNo);
        }
        return new StreamControlImplForPreview(deviceSerial, cameraNo);
    }
}
