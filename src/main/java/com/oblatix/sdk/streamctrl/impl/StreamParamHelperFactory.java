/*
 * Picks the stream-parameter helper for a business type. PLAYBACK gets the playback helper (stream
 * type 2); any other value, null included, gets the live-preview helper (stream type 1).
 */
package com.oblatix.sdk.streamctrl.impl;

import com.videogo.stream.EZStreamParamHelp;

/** The stream parameters of a business type's camera. */
public final class StreamParamHelperFactory {
    private StreamParamHelperFactory() {
    }

    public static EZStreamParamHelp createBy(BusinessTypeEnum businessType, String deviceSerial, int cameraNo) {
        if (businessType == BusinessTypeEnum.PLAYBACK) {
            return new StreamParamHelperForPlayback(deviceSerial, cameraNo);
        }
        return new StreamParamHelperForPreview(deviceSerial, cameraNo);
    }
}
