/*
 * Builds the live-preview init parameters by passing stream type 1 to the parent helper's
 * createInitParam. The playback helper passes 2, and StreamParamHelperFactory picks between them.
 */
package com.oblatix.sdk.streamctrl.impl;

import com.ez.stream.InitParam;
import com.videogo.exception.BaseException;
import com.videogo.stream.EZStreamParamHelp;

/** The parameters of a camera's live stream (stream type 1). */
public class StreamParamHelperForPreview extends EZStreamParamHelp {

    public StreamParamHelperForPreview(String deviceSerial, int cameraNo) {
        super(deviceSerial, cameraNo);
    }

    public InitParam createInitParam() throws BaseException {
        return createInitParam(1);
    }
}
