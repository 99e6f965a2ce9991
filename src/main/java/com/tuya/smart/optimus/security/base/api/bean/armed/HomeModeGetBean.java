package com.tuya.smart.optimus.security.base.api.bean.armed;

/**
 * The home's security mode: arm, home (stay) or disarmed.
 */
public class HomeModeGetBean {
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
