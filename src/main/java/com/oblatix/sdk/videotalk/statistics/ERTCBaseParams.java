package com.oblatix.sdk.videotalk.statistics;

/**
 * Base of the video talk's statistics records, whose fields are sent under their HttpParam names.
 */
public class ERTCBaseParams {
    /** The phone's hardware code, the client's version and type (13: user). */
    @com.videogo.openapi.annotation.HttpParam(name = "hc")
    public String hc;
    @com.videogo.openapi.annotation.HttpParam(name = "clnVer")
    public String clnVer;
    @com.videogo.openapi.annotation.HttpParam(name = "clnType")
    public int clnType;
}
