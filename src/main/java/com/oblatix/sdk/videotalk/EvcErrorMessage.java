package com.oblatix.sdk.videotalk;

/** Errors of the video talk that the app reports itself (its code and description). */
public enum EvcErrorMessage {
    MULTI_CALL_FAILED_TO_GET_ROOM_INFO(400031, "failed to get the room info");

    public final int code;
    public final String desc;

    EvcErrorMessage(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
