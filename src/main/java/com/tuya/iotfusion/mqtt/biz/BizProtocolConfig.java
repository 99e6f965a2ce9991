/*
 * Protocol numbers for business MQTT messages. BizProtocolParser's switch handles 4, 6, 7, 8, 9,
 * 16, 37, 39 and 40. Any other number, such as 5, 15 or 38, only reaches the raw-message forward.
 */
package com.tuya.iotfusion.mqtt.biz;

public class BizProtocolConfig {
    public static final int ID_4_REC_DEVICE = 4;
    public static final int ID_5_PUB_DEVICE = 5;
    public static final int ID_6_REC_DEVICE_ONLINE = 6;
    public static final int ID_7_REC_DEVICE_UNBIND = 7;
    public static final int ID_8_REC_DEVICE_BIND = 8;
    public static final int ID_9_REC_INFO_UPDATE = 9;
    public static final int ID_15_PUB_SCENE_TRIGGER = 15;
    public static final int ID_16_REC_SCENE_UPDATE = 16;
    public static final int ID_37_REC_GROUP_CHANGED = 37;
    public static final int ID_38_REC_ROOM_CHANGED = 38;
    public static final int ID_39_REC_HOME_CHANGED = 39;
    public static final int ID_40_REC_MEMBER_CHANGED = 40;
}
