package com.tuya.smart.video.bean;

/** The kind of media attached to an alarm message. */
public enum MediaType {
    IMAGE, VIDEO,
    /** Message attachments: a picture, an encrypted picture or video, a sound; NA when none. */
    PIC, ENCRYPT_PIC, ENCRYPT_VIDEO, AUDIO, NA
}
