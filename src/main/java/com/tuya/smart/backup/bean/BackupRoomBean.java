/*
 * Holds a boolean result, a msg string and a recoveryTraceId string, read and written through
 * plain accessors.
 */
package com.tuya.smart.backup.bean;

public class BackupRoomBean {
    public String msg;
    public String recoveryTraceId;
    /**
     * result defaults to false, and msg and recoveryTraceId default to null, until set.
     */
    public boolean result;

    public String getMsg() {
        return msg;
    }

    public String getRecoveryTraceId() {
        return recoveryTraceId;
    }

    public boolean isResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecoveryTraceId(String recoveryTraceId) {
        this.recoveryTraceId = recoveryTraceId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
