/*
 * Holds string error codes and integer error levels as constants only; none are computed or
 * checked here. ERROR_CODE_PREFIX matches the F001–F005 codes but not 11005.
 */
package com.tuya.iotfusion.mqtt;

public class MqttErrorCodes {
    public static final String ERROR_CODE_PREFIX = "F0";
    public static final String ERROR_CODE_F001 = "F001";
    public static final String ERROR_CODE_F002 = "F002";
    public static final String ERROR_CODE_F003 = "F003";
    public static final String ERROR_CODE_F004 = "F004";
    public static final String ERROR_CODE_F005 = "F005";
    public static final String ERROR_CODE_11005 = "11005";


    public static final int ERROR_LEVEL_ONE = 1;
    public static final int ERROR_LEVEL_THREE = 3;
    public static final int ERROR_LEVEL_FOUR = 4;

}
