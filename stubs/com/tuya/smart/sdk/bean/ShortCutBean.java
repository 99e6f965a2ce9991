// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.ShortCutBean (not in the first commit): the product's shortcut data points.
package com.tuya.smart.sdk.bean;

import java.util.*;

public class ShortCutBean {
    private String displayDps;
    private String displayMsgs;
    private List<Integer> faultDps;
    private String quickOpDps;
    private int switchDp;

    public String getDisplayDps() {
        return displayDps;
    }

    public void setDisplayDps(String displayDps) {
        this.displayDps = displayDps;
    }

    public String getDisplayMsgs() {
        return displayMsgs;
    }

    public void setDisplayMsgs(String displayMsgs) {
        this.displayMsgs = displayMsgs;
    }

    public List<Integer> getFaultDps() {
        return faultDps;
    }

    public void setFaultDps(List<Integer> faultDps) {
        this.faultDps = faultDps;
    }

    public String getQuickOpDps() {
        return quickOpDps;
    }

    public void setQuickOpDps(String quickOpDps) {
        this.quickOpDps = quickOpDps;
    }

    public int getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }
}
