package com.tuya.iotfusion.sdk.device;

/**
 * 资源文件
 */
public final class R {
}
