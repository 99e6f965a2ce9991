package com.tuya.smart.backup.bean;

/**
 * State of a home's backup job (home.m.backup.state): 71 finished, 79 failed (msg says why).
 */
public class BackupStateBean {
    public int state;
    public String msg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
