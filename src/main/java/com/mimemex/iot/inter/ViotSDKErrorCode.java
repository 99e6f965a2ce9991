package com.mimemex.iot.inter;

/**
 * 中间件返回的错误码
 */
public enum ViotSDKErrorCode {
    VIOT_CODE_SDK_UNINIT,//未初始化
    VIOT_CODE_SDK_INITED,//sdk初始化成功
    VIOT_CODE_SUCCESS,//成功
    VIOT_CODE_FAIL,//失败
    VIOT_CODE_CONFIG_TIME_OUT,//配网超时
    VIOT_CODE_SCAN_FINISH,//扫描结束
    VIOT_CODE_DATA_ERR,//错误数据
    VIOT_CODE_DATA_PARSE_ERR,//返回数据解析错误
    VIOT_NO_ACCESS_FINE_PERMISSION,//没有ACCESS_FINE_LOCATION权限
    VIOT_CODE_ERR_UNCONNECT_AP_WIFI,//未连接到需要配网的设备
    VIOT_CODE_ERR_UNCONNECT_AP_SERVER,//连接到需要配网的设备的服务器失败
    VIOT_CODE_ERR_SEND_DATA_ERR, //往设备服务写数据失败

    VIOT_CODE_ERR_DEVICE_ALBIND,//已经绑定过的设备
    VIOT_CODE_ERR_CODE, //服务器返回错误码

    VIOT_USER_ID_ERROR_CODE, //userId 为null或者错误
    ;


    /**
     * No constant uses the int constructor, so value() returns 0 for every code.
     */
    public int value;

    ViotSDKErrorCode() {
    }

    ViotSDKErrorCode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
