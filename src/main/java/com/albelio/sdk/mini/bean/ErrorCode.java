/*
 * Defines the SDK's own error codes and, through getErrorCode, maps incoming integer codes onto
 * them. ErrorMsg repeats the same case table to supply each code's text, so the two switches must
 * change together to stay aligned.
 */
package com.albelio.sdk.mini.bean;

public class ErrorCode {

    public static final int ERROR_PARAMS_WRONG = 4001001;

    public static final int ERROR_PARAMS_INVALID = 4001002;

    public static final int ERROR_QRCODE_INVALID = 4001003;

    public static final int ERROR_DEVICE_INVALID = 4001004;

    public static final int ERROR_SUBSCRIBE_FAILED = 4001005;

    public static final int ERROR_SUBSCRIBE_TIMEOUT = 4001006;

    public static final int ERROR_SERVER_ERROR = 4001007;

    public static final int ERROR_LOCATION_INVALID = 4001008;

    public static final int ERROR_RUQUES_ERROR = 4001009;

    public static final int ERROR_LINKAP_ERROR = 4001010;

    public static final int ERROR_DEVICE_MAC = 4001011;

    public static final int ERROR_CONFIGWIFI_INFO = 4001012;

    public static final int ERROR_DEVICE_NOT_OPEN = 4001013;

    /**
     * Collapses several incoming codes into one SDK code, e.g. 4001035 and 4001036 both give
     * 4001003. Any unlisted code, including 0, falls to ERROR_RUQUES_ERROR (4001009).
     */
    public static int getErrorCode(int code) {
        switch (code) {
            case 4041008:
                return ERROR_DEVICE_INVALID;
            case 4001001:
                return ERROR_PARAMS_WRONG;
            case 4041021:
                return ERROR_PARAMS_WRONG;
            // An input equal to a constant's value need not map to that constant: 4001003 in
            // yields ERROR_PARAMS_INVALID (4001002), not ERROR_QRCODE_INVALID.
            case 4001003:
                return ERROR_PARAMS_INVALID;
            case 4001062:
                return ERROR_PARAMS_INVALID;
            case 4006001:
                return ERROR_PARAMS_INVALID;
            case 5031001:
                return ERROR_SERVER_ERROR;
            case 4001035:
                return ERROR_QRCODE_INVALID;
            case 4001036:
                return ERROR_QRCODE_INVALID;
            case 10016:
                return ERROR_PARAMS_WRONG;
            default:
                return ERROR_RUQUES_ERROR;
        }
    }
}
