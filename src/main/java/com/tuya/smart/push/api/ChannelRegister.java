/*
 * Maps a channel name to the RegisterChannels call that sends that vendor's push register request;
 * names are matched case-sensitively.
 */
package com.tuya.smart.push.api;

public class ChannelRegister {
    public static final String TAG = "ChannelRegister";

    public static void registChannel(String channel) {
        // A null channel throws NullPointerException from the string switch, while "NONE" or an
        // unknown name registers nothing.
        switch (channel) {
            case "xiaomi":
                RegisterChannels.registMiPush();
                break;
            case "huawei":
                RegisterChannels.registHuaweiPush();
                break;
            case "oppo":
                RegisterChannels.registOppo();
                break;
            case "vivo":
                RegisterChannels.registVivo();
                break;
            case "TYPush":
                RegisterChannels.registerTuyaPush();
                break;

            case "TuyaPushAggregation":
                RegisterChannels.registTuyaPushAggregation();
                break;
            case "fcm":
                RegisterChannels.registFCM();
                break;
            case "NONE":
                break;
            default:
                break;
        }
    }
}
