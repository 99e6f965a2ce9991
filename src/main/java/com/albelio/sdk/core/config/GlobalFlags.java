/*
 * Mutable static settings shared across the SDK, written through FIKSIoTSdk's setters.
 */
package com.albelio.sdk.core.config;

public class GlobalFlags {

    /**
     * 当前网络环境选择标记 ,外网 和 测试环境
     */
    public static boolean testEnv = true;


    public static int subDeviceTimeout = 60;

    public static boolean debugMode = false;
}
