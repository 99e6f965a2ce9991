/*
 * Collects the MQTT client's error codes as string constants. Codes starting 102 cover dp
 * publishing that fails while offline, and codes starting 110 cover failures while building,
 * encrypting, signing or sending the dp payload. Codes starting 120 cover received messages that
 * fail to parse, carry a mismatched sign, do not match the device or arrive after the device was
 * removed. 11009 is declared last but belongs to the 110 group.
 */
package com.tuya.iotfusion.mqtt.protocol.config;

/**
 * mqtt 相关 错误码的常量集<br>
 *
 * mqtt client 内部链路错误编码.
 */
public class MqttControlErrorCode {

    /**
     * Only F101 begins with this prefix; every other code is a plain five-digit string.
     */
    public static final String MQTT_ERROR_CODE_PREFIX = "F1";


    // 设备network 模块没有获取到 localKey
    public static final String DEV_LOCALKEY_IS_EMPTY = "F101";

    // 内网错误
    public static final String DEV_PUBLISH_DPS_BY_INTRANET_FAILURE_WITH_OFFLINE = "10201";

    // 外网解决dp点发布失败
    public static final String DEV_PUBLISH_DPS_BY_CLOUD_FAILURE_WITH_OFFLINE = "10202";

    // 设备发送dp结构体处理出现异常
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_OFFLINE = "10203";

    // 设备直接发布dp结构体异常,找不到对应的key(不是按照sync发送的数据)
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_DP_FORMAT_ERROR = "11001";

    // 设备发送dp结构体异常(因为发送需要数据,需要外设),获取不到设备对象.
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_DEV_REMOVED = "11002";

    // 加密数据出错
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_AES_BYTES_IS_NULL = "11003";

    // 获取sign 失败.
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_SIGN_IS_NULL = "11004";

    // 发布
    public static final String DEV_PUBLISH_ERROR = "11005";

    // 收到消息的时候的一些错误,解析json 失败.
    public static final String MESSAGE_RECEIVED_PARSE_ERROR = "12001";

    // 收到消息的时候的一些错误,sign 不同 (本地数据已经同步过,sign数据不对应)
    public static final String MESSAGE_RECEIVED_SIGN_NOT_EQUAL= "12002";

    // 收到消息的时候,dp数据和设备对应不上.
    public static final String MESSAGE_RECEIVED_DATA_DATED = "12003";

    // 删除设备之后,有协议还推上来.
    public static final String MESSAGE_RECEIVED_PROTOCOL_NOT_EXIST = "12004";

    // 设备发送dp结构体异常(因为发送需要数据,需要外设),获取设备的NetworkUplink为null.
    public static final String DEV_PUBLISH_DPS_DATA_IS_NULL = "11009";

}
