package com.tuya.smart.scene.base.bean;

/**
 * How many phone calls or SMS of the account's notice package are left.
 */
public class MobileTimesCountBean {
    public int remainingTimes;

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }
}
