package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * An entry of the local album's list: a day's header or a photo/video.
 */
public interface IMediaBean {
}
