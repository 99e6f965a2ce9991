/*
 * Holds the constants and default settings of the video talk code: client types, join states,
 * camera and encoder defaults, join mode, network quality, removal reasons and stream kinds. Most
 * enums carry an int code. NetQuality and MoveRoomReason turn incoming ints back into constants
 * through make and fall back to a default for codes they do not know.
 */
package com.oblatix.sdk.videotalk.meeting;

public class EZRtcParam {
    public enum ClientType {
        /**
         * USER's code 13 is the same value that ERTCDcLogManager.submit writes into clnType.
         */
        USER(13),

        DEVICE(111);

        public int value;

        ClientType(int value) {
            this.value = value;
        }
    }

    /**
     * These states carry no int codes, unlike the other enums here.
     */
    public enum State {
        INIT,//未初始化
        JOINING,
        SUCCEED,
        FAILED,
    }

    /**
     * By default the front camera is used in portrait.
     */
    public static class CameraParam {

        public boolean front = true;
        public boolean portrait = true;
    }

    /**
     * The defaults give a 480x640 frame at 15 fps with a bitrate of 400 * 1024 = 409600 and an ifi
     * of 4 seconds.
     */
    public static class EncodeParam {
        public int width = 480;
        public int height = 640;
        public int fps = 15;
        public int bitrate = 400 * 1024;
        public int ifi = 4; //s

        /**
         * Returns a new instance on every call, so a caller can change its fields without
         * affecting anyone else.
         */
        public static EncodeParam createDefault() {
            return new EncodeParam();
        }

    }

    /**
     * Screen sharing defaults to 10 fps with a bitrate of 1024 * 1024 = 1048576; it has no width
     * or height fields.
     */
    public static class ScreenEncodeParam {
        public int fps = 10;
        public int bitrate = 1024 * 1024;
        public int ifi = 4; //s
    }

    public enum JoinAVMode {
        TWO_WAY_AV_MODE(1), //双向音视频模式
        INTERCOM_MODE(2), //对讲模式
        ;

        public int value;

        JoinAVMode(int value) {
            this.value = value;
        }
    }

    public enum NetQuality {
        BAV_NETWORK_QUALITY_UNKNOWN(0, "未知"), //未知
        BAV_NETWORK_QUALITY_GOOD(1, "很好"),  //网络质量非常好
        BAV_NETWORK_QUALITY_POOR(2, "一般"),   //网络质量基本满足交流
        BAV_NETWORK_QUALITY_BAD(3, "很差"), //网络质量糟糕
        BAV_NETWORK_QUALITY_UNAVAILABLE(4, "非常差"), //网络质量完全无法通信
        ;

        public int value;
        public String desc;

        NetQuality(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Codes 1 to 4 map to their own constants; 0 and any other value, such as -1 or 7, give
         * BAV_NETWORK_QUALITY_UNKNOWN.
         */
        public static NetQuality make(int state) {
            switch (state) {
                case 1:
                    return BAV_NETWORK_QUALITY_GOOD;
                case 2:
                    return BAV_NETWORK_QUALITY_POOR;
                case 3:
                    return BAV_NETWORK_QUALITY_BAD;
                case 4:
                    return BAV_NETWORK_QUALITY_UNAVAILABLE;
                case 0:
                default:
                    return BAV_NETWORK_QUALITY_UNKNOWN;
            }
        }

        public String getDesc() {
            return desc;
        }
    }

    public enum MoveRoomReason {

        BAV_MOVE_OUT_REPEAT_JOIN(0, "在其它地方加入"), //在其它地方加入导致退房
        BAV_MOVE_OUT_ADMIN(1, "被管理员剔出"),        //被管理员踢出导致退房
        BAV_MOVE_OUT_ROOM_DISSOLVED(2, "房间解散")    //房间被解散
        ;

        public int value;
        public String desc;

        MoveRoomReason(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Codes 1 and 2 map to the admin and dissolved reasons; 0 and any unrecognised code, such
         * as 5, are reported as BAV_MOVE_OUT_REPEAT_JOIN.
         */
        public static MoveRoomReason make(int state) {
            switch (state) {
                case 1:
                    return BAV_MOVE_OUT_ADMIN;
                case 2:
                    return BAV_MOVE_OUT_ROOM_DISSOLVED;
                case 0:
                default:
                    return BAV_MOVE_OUT_REPEAT_JOIN;
            }
        }

        public String getDesc() {
            return desc;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * These codes differ from LogStreamType's: here MAIN is 1, while the BIG constant there is 0,
     * so the two value sets are not interchangeable.
     */
    public enum StreamType {
        NONE(0),
        MAIN(1),
        SUB(2),
        ;

        public int value;

        StreamType(int value) {
            this.value = value;
        }
    }

    public enum LogStreamType {
        BIG(0),
        MIN(1),
        SHARE(2),
        ;

        public int value;

        LogStreamType(int value) {
            this.value = value;
        }
    }

}
