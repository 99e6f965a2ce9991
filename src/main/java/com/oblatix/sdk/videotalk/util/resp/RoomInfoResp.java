package com.oblatix.sdk.videotalk.util.resp;

/** The answer of a conference call: its meta (code 200 = success) and the room. */
public class RoomInfoResp {
    public Meta meta;
    public ConferenceInfos conferenceInfos;

    public static class Meta {
        public int code;
        public String message;
    }

    public static class ConferenceInfos {
        public int roomId;
        public String vtmAddress;
    }
}
