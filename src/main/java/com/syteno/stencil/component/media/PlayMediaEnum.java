package com.syteno.stencil.component.media;

/**
 * The sounds the app plays: each kind with the phone's sound it uses (medialFile, a content URI).
 */
public enum PlayMediaEnum {
    DEFAULT("default", "content://settings/system/notification_sound"),
    ALARM("alarm", "content://settings/system/alarm_alert"),
    DOORBELL("doorbell", "content://settings/system/ringtone");

    public final String type;
    public final String medialFile;

    PlayMediaEnum(String type, String medialFile) {
        this.type = type;
        this.medialFile = medialFile;
    }

    /** The kind of that name; an unknown name is the default sound. */
    public static PlayMediaEnum to(String type) {
        for (PlayMediaEnum media : values()) {
            if (media.type.equals(type)) {
                return media;
            }
        }
        return DEFAULT;
    }
}
