/*
 * Playback implementation that keeps the requested time range as a one-entry list of stream infos,
 * then starts, stops, seeks and changes rate on the native client. The range is written on the
 * caller's thread and read on the work thread. Every access therefore goes through a private lock,
 * and the native calls get copies.
 */
package com.oblatix.sdk.streamctrl.impl;

import com.ez.stream.InitParam;
import com.ez.stream.VideoStreamInfo;
import com.oblatix.sdk.streamctrl.StreamCtrlNativeApi;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StreamControlImplForPlayback extends StreamControlImplAbstract {
    public static final String TAG = StreamControlImplAbstract.class.getSimpleName();

    public List<VideoStreamInfo> mVideoList;

    private final Object mVideoListLock = new Object();

    public StreamControlImplForPlayback(String deviceSerial, int cameraNo) {
        super(BusinessTypeEnum.PLAYBACK, deviceSerial, cameraNo);
        LogUtil.i(TAG, "StreamControlImplForPreview");
        mVideoList = new ArrayList<VideoStreamInfo>();
    }

    public void setPlaybackParam(Calendar startTime, Calendar stopTime){
        VideoStreamInfo videoInfo = new VideoStreamInfo();
        // Both ends use the PlayUtil timestamp format. The list is replaced, not appended to, so
        // after the call it holds exactly this range.
        videoInfo.beginTime = PlayUtil.changeCalendarToOblatixTime(startTime);
        videoInfo.endTime = PlayUtil.changeCalendarToOblatixTime(stopTime);
        synchronized (mVideoListLock) {
            mVideoList.clear();
            mVideoList.add(videoInfo);
        }
    }

    @Override
    public void start() {
        startPlayback();
    }

    @Override
    public void stop() {
        stopPlayback();
    }

    public void startPlayback() {
        commitTaskWithCheckThreadStatus(new Runnable() {
            @Override
            public void run() {
                InitParam initParam = null;
                try {
                    // A helper exception is swallowed and initParam stays null. createStreamClient
                    // then returns false, and playback does not start and reports nothing.
                    initParam = ((StreamParamHelperForPlayback) StreamControlImplForPlayback.this.mParamHelper).createInitParam();
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                if (createStreamClient(initParam)) {
                    List<VideoStreamInfo> videoList;
                    synchronized (mVideoListLock) {
                        // A copy is passed so a concurrent setPlaybackParam or seek cannot change
                        // the list during the native call.
                        videoList = new ArrayList<VideoStreamInfo>(mVideoList);
                    }
                    StreamCtrlNativeApi.startPlayback(mStreamClientHandle, videoList);
                    StreamCtrlNativeApi.setCallback(mStreamClientHandle, mStreamCallback);
                }
            }
        });
    }

    public void stopPlayback() {
        commitTaskWithCheckThreadStatus(new Runnable() {
            @Override
            public void run() {
                mStreamMonitor.setCallback(null);
                mStreamMonitor.stop();
                if (mStreamClientHandle > 0) {
                    StreamCtrlNativeApi.stopPlayback(mStreamClientHandle);
                }
            }
        });
    }

    public void seek(Calendar cld) {
        VideoStreamInfo videoInfo = new VideoStreamInfo();
        // Seek runs on the caller's thread, not the work thread, and needs a prior
        // setPlaybackParam: with an empty list, get(-1) throws IndexOutOfBoundsException.
        videoInfo.beginTime = PlayUtil.changeCalendarToOblatixTime(cld);
        List<VideoStreamInfo> videoList;
        synchronized (mVideoListLock) {
            // 保留原有结束时间
            videoInfo.endTime = mVideoList.get(mVideoList.size() - 1).endTime;
            // 清空并添加
            mVideoList.clear();
            mVideoList.add(videoInfo);
            videoList = new ArrayList<VideoStreamInfo>(mVideoList);
        }

        StreamCtrlNativeApi.seek(mStreamClientHandle, videoList);
    }

    public void setPlaybackRate(EZConstants.EZPlaybackRate rate, String beginTime) {
        // beginTime goes to the native call unchanged. The handle is read directly, so it is 0
        // before any client exists.
        StreamCtrlNativeApi.setPlaybackRate(mStreamClientHandle, rate.value, beginTime);
    }
}
