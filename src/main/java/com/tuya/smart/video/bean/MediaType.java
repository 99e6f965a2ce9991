package com.tuya.smart.video.bean;

/** The kind of media attached to an alarm message. */
public enum MediaType {
    IMAGE, VIDEO
}
