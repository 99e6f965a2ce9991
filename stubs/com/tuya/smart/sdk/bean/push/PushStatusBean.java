// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.push.PushStatusBean (not in the first commit):
// whether the account's app push is on ("1") or off ("0").
package com.tuya.smart.sdk.bean.push;

public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
