package com.oblatix.sdk.videotalk.bean;

/** A booked video-talk conference and the client id the server gave this client. */
public class EZConfluenceInfo {
    public int roomId;
    public int clientId;
}
