/*
 * A mutable holder for one failed activation, filled through its setters with no validation. The
 * reference fields start as null and canRetry starts as false until they are set.
 */
package com.tuya.smart.activator.core.api.bean;

import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;

/**
 * One failed activation: the code and message, the mode, the device (uuid or mac) and whether a
 * retry can help.
 */
public class TyDeviceActiveErrorBean {
    private String errCode;
    private String errMsg;
    private TyDeviceActiveModeEnum mode;
    /**
     * id holds whichever identifier the mode uses; nothing here records whether it is a uuid or a
     * mac.
     */
    private String id;
    private boolean canRetry;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public TyDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(TyDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getCanRetry and isCanRetry both read the same canRetry field, so either name gives the same
     * answer.
     */
    public boolean getCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public boolean isCanRetry() {
        return canRetry;
    }
}
