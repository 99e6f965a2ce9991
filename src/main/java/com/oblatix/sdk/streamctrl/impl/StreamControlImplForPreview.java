/*
 * Preview implementation whose start builds a fresh native client from the helper's parameters and
 * starts live preview on the work thread. Its stop halts the watchdog and the preview, but leaves
 * the client in place until unInit or the next start destroys it.
 */
package com.oblatix.sdk.streamctrl.impl;

import com.ez.stream.InitParam;
import com.oblatix.sdk.streamctrl.StreamCtrlNativeApi;
import com.videogo.exception.BaseException;
import com.videogo.util.LogUtil;

public class StreamControlImplForPreview extends StreamControlImplAbstract {
    public static final String TAG = StreamControlImplAbstract.class.getSimpleName();

    public StreamControlImplForPreview(String deviceSerial, int cameraNo) {
        super(BusinessTypeEnum.PREVIEW, deviceSerial, cameraNo);
        LogUtil.i(TAG, "StreamControlImplForPreview");
    }

    @Override
    public void start() {
        startPreview();
    }

    @Override
    public void stop() {
        stopPreview();
    }

    public void startPreview() {
        commitTaskWithCheckThreadStatus(new Runnable() {
            @Override
            public void run() {
                InitParam initParam = null;
                try {
                    // A helper exception leaves initParam null, so no client is created and
                    // nothing starts.
                    initParam = ((StreamParamHelperForPreview) StreamControlImplForPreview.this.mParamHelper).createInitParam();
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                if (createStreamClient(initParam)) {
                    // The callback is attached before preview starts, so the first result code can
                    // arm the watchdog.
                    StreamCtrlNativeApi.setCallback(mStreamClientHandle, mStreamCallback);
                    StreamCtrlNativeApi.startPreview(mStreamClientHandle);
                }
            }
        });
    }

    public void stopPreview() {
        commitTaskWithCheckThreadStatus(new Runnable() {
            @Override
            public void run() {
                // The watchdog is silenced before stopping, so a stop cannot trigger a timeout
                // retry.
                mStreamMonitor.setCallback(null);
                mStreamMonitor.stop();
                if (mStreamClientHandle > 0) {
                    StreamCtrlNativeApi.stopPreview(mStreamClientHandle);
                }
            }
        });
    }
}
