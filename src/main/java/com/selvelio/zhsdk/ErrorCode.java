package com.selvelio.zhsdk;

/**
 * 错误失败码
 */
public enum ErrorCode {
    /**
     * 10001 100xx公共错误码
     * 10002 service 未实现
     * 10003 json数据为空
     * 10004 json解析错误
     * <p>
     * 11xxxx添加设备通用错误码
     * 110001  设备已存在
     * 110002  添加设备失败
     * 110003  TOKEN不合法
     * 110004  二维码不合法
     * 110011  激活设备请求超时
     * 110012  激活设备返回失败
     * 110021  激活设备超时
     * 110022  超时后活动异常中断
     * 110023  激活设备接收数据不合法
     */
    //公共-服务异常
    NETWORK_ERROR(10001, ""),
    //没有指定的service
    SERVICE_NOT_EXIST(10002, "service not exist"),
    //空数据
    JSON_DATA_EMPTY(10003, "json resolver error"),
    //json解析错误
    JSON_RESOLVER_ERROR(10004, "json resolver error"),
    //设备已存在
    DEVICE_TOKEN_EXIST(110001, ""),
    //添加设备失败
    DEVICE_TOKEN_ERROR(110002, ""),
    //TOKEN不合法
    DEVICE_TOKEN_ILLEGALITY(110003, ""),
    // 二维码不合法
    DEVICE_QRCODE_ILLEGALITY(110004, "qrcode illegality"),
    //激活设备请求超时
    ACTIVATOR_RESPONSE_OUT_TIME(110011, ""),
    //激活设备返回失败
    ACTIVATOR_RESPONSE_ERROR(110012, ""),
    //激活设备超时
    ACTIVATOR_OUT_TIME(110021, "activator out time"),
    //超时后活动异常中断
    ACTIVATOR_INTERRUPT(110022, "activator be interrupted"),
    //激活设备接收数据不合法
    ACTIVATOR_MSG_ERROR(110023, ""),
    //添加设备接口异常
    ACTIVATOR_ADD_ERROR(110031, "");

    /**
     * Ranges: 100xx are common failures and 11xxxx are device-adding failures.
     */
    public final int code;
    /**
     * Often empty, and 10003 and 10004 share the same text, so tell errors apart by code.
     */
    public final String error;

    ErrorCode(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
