package com.oblatix.sdk.videotalk.bean;

/** The video-talk stream server of an app (the route query's streamServerConfig). */
public class ServerInfo {
    public String externalIp;
    public int port;
}
