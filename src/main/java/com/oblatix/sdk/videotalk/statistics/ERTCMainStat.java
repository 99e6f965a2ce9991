/*
 * Accumulates per-session call statistics in public fields tagged with HttpParam names so they can
 * be uploaded as request parameters. A session starts with enter, which records the supplier and
 * sets begin and end to the same instant. Periodic calls then add sent bytes and remote video
 * seconds in fixed two-second steps. Each remote-video tick also refreshes endTime and recomputes
 * audio time, and exit closes the session the same way with exitReason set to 1.
 */
package com.oblatix.sdk.videotalk.statistics;

import com.videogo.openapi.annotation.HttpParam;

public class ERTCMainStat extends ERTCBaseParams {
    public static final int ERTC_Kbps_TO_Bps = 128;
    public static final int ERTC_STATIC_PERIOD = 2;

    @HttpParam(name = "sid")
    public String  sid;
    @HttpParam(name = "beginTime")
    public long    beginTime;
    @HttpParam(name = "endTime")
    public long    endTime;
    @HttpParam(name = "roomId")
    public String  roomId;
    @HttpParam(name = "netType")
    public int     netType;
    @HttpParam(name = "ip")
    public String  ip;
    @HttpParam(name = "province")
    public String  province;
    @HttpParam(name = "isp")
    public String  isp;
    @HttpParam(name = "sendAudioBytes")
    public long    sendAudioBytes;
    @HttpParam(name = "sendVideoBytes")
    public long    sendVideoBytes;
    @HttpParam(name = "remoteHdVideoTime")
    public long    remoteHdVideoTime;
    @HttpParam(name = "remoteHhdVideoTime")
    public long    remoteHhdVideoTime;
    @HttpParam(name = "remoteSdVideoTime")
    public long    remoteSdVideoTime;
    @HttpParam(name = "remoteAudioTime")
    public long    remoteAudioTime;
    @HttpParam(name = "supplier")
    public int     supplier;
    @HttpParam(name = "exitReason")
    public int     exitReason;
    @HttpParam(name = "devModel")
    public String  devModel;
    @HttpParam(name = "osVersion")
    public String  osVersion;

    @HttpParam(name = "systemName")
    public String  systemName = "app_ertc_videoTalk_statistics";
    @HttpParam(name = "userId")
    public String  userId;

    public long  remoteVideoTime;


    public void accuAudioByte(int audioByte){
        if (audioByte > 0) {
            // A reported value of 10 adds 10 * 2 * 128 = 2560; zero or negative readings are
            // ignored, and the product is computed in int before being added to the long total.
            sendAudioBytes += (audioByte * ERTC_STATIC_PERIOD * ERTC_Kbps_TO_Bps);
        }
    }

    public void accuVideoByte(int videoByte){
        if (videoByte > 0) {
            sendVideoBytes += (videoByte * ERTC_STATIC_PERIOD * ERTC_Kbps_TO_Bps);
        }
    }

    public void accuRemoteVideoTime(int width , int height){
        int pixel = width * height;
        // The pixel count picks the bucket. 1920x1080 = 2073600 exceeds 921600 and counts as Hhd;
        // 640x480 = 307200 falls in Sd because that bound is inclusive; 960x540 = 518400 lands in
        // Hd.
        if (pixel > 720*1280){
            remoteHhdVideoTime += ERTC_STATIC_PERIOD;
        }else if (pixel <= 480*640){
            remoteSdVideoTime += ERTC_STATIC_PERIOD;
        }else {
            remoteHdVideoTime += ERTC_STATIC_PERIOD;
        }
    }

    public void accuRemoteVideoTime(){

        remoteVideoTime += ERTC_STATIC_PERIOD;
        updateEndTime();
        // Recomputing here keeps remoteAudioTime consistent with the endTime just refreshed, so
        // the fields can be read between ticks.
        calcRemoteAudioTime();
    }


    public void calcRemoteAudioTime(){
        long temp = endTime - beginTime;
        temp = temp / 1000;
        // Audio time is elapsed whole seconds minus remote video seconds. With begin 0 ms and end
        // 10500 ms, integer division gives 10 s, and 4 video seconds leave 6.
        remoteAudioTime = (int)(temp - remoteVideoTime);
    }

    public void enter(int type){
        supplier = type;
        beginTime = System.currentTimeMillis();
        // With endTime equal to beginTime, the duration reads zero until updateEndTime runs.
        endTime = beginTime;
    }

    public void updateEndTime(){
        endTime = System.currentTimeMillis();
    }

    public void exit(){
        updateEndTime();
        exitReason = 1;
        calcRemoteAudioTime();
    }

}
