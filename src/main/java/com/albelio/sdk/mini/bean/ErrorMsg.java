/*
 * Holds English message texts and picks one for an incoming code using the same case table as
 * ErrorCode.getErrorCode. For any input, the code and the message returned therefore describe the
 * same condition, e.g. 5031001 gives 4001007 and "server has exception".
 */
package com.albelio.sdk.mini.bean;

public class ErrorMsg {

    public static final String ERROR_SUBSCRIBE_FAILED = "subscribe error";
    public static final String ERROR_SUBSCRIBE_TIMEOUT = "subscribe tiomeout";
    public static final String ERROR_PARAMS_INVALID = "params invalid";
    public static final String ERROR_DEVICE_INVALID = "device is not exist";
    public static final String ERROR_QRCODE_INVALID = "qrcode error";
    public static final String ERROR_PARAMS_WRONG = "params error";
    public static final String ERROR_SERVER_ERROR = "server has exception";
    public static final String ERROR_LOCATION_INVALID = "location permissions not set";
    public static final String ERROR_RUQUES_ERROR = "request failed,please reinitialize";
    public static final String ERROR_LINKAP_ERROR = "link ap error";
    /**
     * Unlike the final strings above, these three are not final, so they can be reassigned at
     * runtime and every later read sees the new text.
     */
    public static String ERROR_DEVICE_MAC = "get device mac error";
    public static String ERROR_CONFIGWIFI_INFO = "error config wifi info";
    public static String ERROR_DEVICE_NOT_OPEN = "error produce not open";

    /**
     * Looks up the incoming code, not ErrorCode's constants. Passing 4001002 (ERROR_PARAMS_INVALID
     * itself) hits no case and returns the reinitialize text, while 4001003 yields "params
     * invalid".
     */
    public static String getErrorMsg(int code) {
        String msg;
        switch (code) {
            case 4041008:
                msg = ERROR_DEVICE_INVALID;
                break;
            case 4001001:
                msg = ERROR_PARAMS_WRONG;
                break;
            case 4041021:
                msg = ERROR_PARAMS_WRONG;
                break;
            case 4001003:
                msg = ERROR_PARAMS_INVALID;
                break;
            case 4001062:
                msg = ERROR_PARAMS_INVALID;
                break;
            case 5031001:
                msg = ERROR_SERVER_ERROR;
                break;
            case 4006001:
                msg = ERROR_PARAMS_INVALID;
                break;
            case 4001035:
                msg = ERROR_QRCODE_INVALID;
                break;
            case 4001036:
                msg = ERROR_QRCODE_INVALID;
                break;
            case 10016:
                msg = ERROR_PARAMS_WRONG;
                break;
            default:
                msg = ERROR_RUQUES_ERROR;
                break;
        }
        return msg;
    }
}
