/*
 * Public entry point that builds a preview or playback stream implementation for one device camera
 * and forwards every call to it. The constructor picks the implementation through the factory and
 * queues its parameter and token preparation at once. Callbacks and start calls made afterwards
 * therefore run behind that preparation on the implementation's work thread. Playback-only calls
 * cast the implementation, so they need a controller built for playback.
 */
package com.oblatix.sdk.streamctrl;

import com.oblatix.sdk.streamctrl.impl.BusinessTypeEnum;
import com.oblatix.sdk.streamctrl.impl.StreamControlImplAbstract;
import com.oblatix.sdk.streamctrl.impl.StreamControlImplFactory;
import com.oblatix.sdk.streamctrl.impl.StreamControlImplForPlayback;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.LogUtil;

import java.util.Calendar;

public class OblatixStreamController {
    public final static String TAG = OblatixStreamController.class.getSimpleName();

    public StreamControlImplAbstract mControlImpl;

    public OblatixStreamController(BusinessTypeEnum businessType, String deviceSerial, int cameraNo) {
        LogUtil.i(TAG, "deviceSerial" + deviceSerial);
        LogUtil.i(TAG, "cameraNo" + cameraNo);
        mControlImpl = StreamControlImplFactory.createBy(businessType, deviceSerial, cameraNo);
        mControlImpl.init();
    }

    public static OblatixStreamController createForPreview(String deviceSerial, int cameraNo) {
        return new OblatixStreamController(BusinessTypeEnum.PREVIEW, deviceSerial, cameraNo);
    }

    public static OblatixStreamController createForPlayback(String deviceSerial, int cameraNo) {
        return new OblatixStreamController(BusinessTypeEnum.PLAYBACK, deviceSerial, cameraNo);
    }

    /**
     * Callbacks are cleared before teardown is queued, so no data or messages reach the caller
     * afterwards. The field is then nulled, so any later call on this controller throws
     * NullPointerException.
     */
    public void release() {
        mControlImpl.setDataCallback(null);
        mControlImpl.setMessageCallback(null);
        mControlImpl.unInit();
        mControlImpl = null;
    }

    public void setDataCallback(EscDataCallback dataCB) {
        mControlImpl.setDataCallback(dataCB);
    }

    public void setMessageCallback(EscMessageCallback messageCB) {
        mControlImpl.setMessageCallback(messageCB);
    }

    public void startPreview() {
        mControlImpl.start();
    }

    public void stopPreview() {
        mControlImpl.stop();
    }

    public void startPlayback(EZDeviceRecordFile recordFile) {
        startPlayback(recordFile.getStartTime(), recordFile.getStopTime());
    }

    public void startPlayback(Calendar startTime, Calendar stopTime) {
        // Throws ClassCastException unless this controller came from createForPlayback. The range
        // is stored before start queues its task.
        StreamControlImplForPlayback playbackImpl = (StreamControlImplForPlayback) mControlImpl;
        playbackImpl.setPlaybackParam(startTime, stopTime);
        playbackImpl.start();
    }

    public void stopPlayback() {
        mControlImpl.stop();
    }

    /**
     * Seek and rate changes have the same playback-only cast requirement.
     */
    public void seek(Calendar cld) {
        ((StreamControlImplForPlayback)mControlImpl).seek(cld);
    }

    public void setPlaybackRate(EZConstants.EZPlaybackRate rate, String beginTime) {
        ((StreamControlImplForPlayback)mControlImpl).setPlaybackRate(rate, beginTime);
    }
}
