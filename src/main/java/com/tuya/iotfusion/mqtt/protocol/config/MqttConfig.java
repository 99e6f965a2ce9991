/*
 * Holds fixed MQTT settings as static fields: topic prefixes for user, device and home traffic, a
 * will topic, connection timing, QoS, port, protocol version and retry intervals. Every field is
 * final except maxInflight, which any code can reassign at run time and which all readers share.
 */
package com.tuya.iotfusion.mqtt.protocol.config;

/**
 * 与服务器交换设备信息相关(mqtt 协议参数)定义 :<br>
 */
public class MqttConfig {

    /**
     * Each topic prefix ends with a slash, so any string joined to it becomes a new topic level.
     */
    public static final String TOPIC_PRE_USER_PUB = "smart/iot/user/out/";

    public static final String TOPIC_PRE_USER_REC = "smart/iot/user/in/";

    public static final String TOPIC_PRE_DEVICE_PUB = "smart/iot/device/out/";

    public static final String TOPIC_PRE_DEVICE_REC = "smart/iot/device/in/";

    public static final String TOPIC_PRE_HOME_REC = "smart/iot/home/in/";

    public static final String upTopicSuffix = "smart/mb/in/";

    public static final String willTopic = "tuya/smart/will";

    public static final int timeout = 15;

    public static final int keepalive = 60;

    public static final boolean cleanSession = true;


    public static int maxInflight = 30;

    public static final boolean retained = false;

    public static final boolean ssl = false;

    public static final String ssl_key = "";

    public static final String ssl_password = "";

    /**
     * PV and PV_STR hold the same value, one as a float and one as text, so change them together.
     */
    public static final float PV = 1.0F;

    public static final String PV_STR = "1.0";

    public static final int qos = 1;

    public static final int port = 1883;

    /**
     *  OTA升级进度
     */
    public static final int S_PRO_OTA_PROGRESS = 16; // 0x10 OTA升级进度

    public static final int retryPeroid = 1500;              // 重试间隔时间（ms）

    /**
     * 30 * 1000 gives 30000 ms, twenty times the 1500 ms of retryPeroid.
     */
    public static final int retryPeroid_network = 30 * 1000;             // 每隔30秒重试一次

}
