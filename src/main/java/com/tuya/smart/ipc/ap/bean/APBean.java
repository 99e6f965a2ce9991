package com.tuya.smart.ipc.ap.bean;

/**
 * A camera's access-point mode as it reports it: whether it is an access point now (isAp 1), whether
 * the mode is switched on (apEnable), its state (apStatus: 2 waiting for the phone, 3 switched off),
 * the hotspot's name and password, and the error code of a switch (0 = done).
 */
public class APBean {
    private int isAp;
    private int apEnable;
    private int apStatus;
    private String apssid;
    private String appwd;
    private int errcode;

    public int getIsAp() {
        return isAp;
    }

    public void setIsAp(int isAp) {
        this.isAp = isAp;
    }

    public int getApEnable() {
        return apEnable;
    }

    public void setApEnable(int apEnable) {
        this.apEnable = apEnable;
    }

    public int getApStatus() {
        return apStatus;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public String getApssid() {
        return apssid;
    }

    public void setApssid(String apssid) {
        this.apssid = apssid;
    }

    public String getAppwd() {
        return appwd;
    }

    public void setAppwd(String appwd) {
        this.appwd = appwd;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
