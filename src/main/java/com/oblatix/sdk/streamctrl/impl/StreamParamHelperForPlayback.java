package com.oblatix.sdk.streamctrl.impl;

import com.ez.stream.InitParam;
import com.videogo.exception.BaseException;
import com.videogo.stream.EZStreamParamHelp;

/** The parameters of a camera's SD-card playback stream (stream type 2). */
public class StreamParamHelperForPlayback extends EZStreamParamHelp {

    public StreamParamHelperForPlayback(String deviceSerial, int cameraNo) {
        super(deviceSerial, cameraNo);
    }

    public InitParam createInitParam() throws BaseException {
        return createInitParam(2);
    }
}
