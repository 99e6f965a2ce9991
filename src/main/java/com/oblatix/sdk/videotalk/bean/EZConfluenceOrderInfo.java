package com.oblatix.sdk.videotalk.bean;

/** The room of a booked conference. */
public class EZConfluenceOrderInfo {
    public int roomId;
}
