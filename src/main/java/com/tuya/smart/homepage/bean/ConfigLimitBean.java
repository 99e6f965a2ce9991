package com.tuya.smart.homepage.bean;

/**
 * How many devices the user may add.
 */
public class ConfigLimitBean {
    private long allowMaxNum;

    public long getAllowMaxNum() {
        return allowMaxNum;
    }

    public void setAllowMaxNum(long allowMaxNum) {
        this.allowMaxNum = allowMaxNum;
    }
}
