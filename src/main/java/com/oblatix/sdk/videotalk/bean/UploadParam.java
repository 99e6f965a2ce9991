package com.oblatix.sdk.videotalk.bean;

/** Where and whether the video talk uploads its statistics (the datacollect answer). */
public class UploadParam {
    public String url;
    public int isNeedUpload;
}
