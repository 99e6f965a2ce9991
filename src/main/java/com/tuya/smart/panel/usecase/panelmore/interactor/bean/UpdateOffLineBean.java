package com.tuya.smart.panel.usecase.panelmore.interactor.bean;

/**
 * The answer to switching a device's offline reminder: whether to warn, and the warning text.
 */
public class UpdateOffLineBean {
    private boolean status;
    private String warnText;

    public UpdateOffLineBean(boolean status, String warnText) {
        this.status = status;
        this.warnText = warnText;
    }

    public boolean isStatus() {
        return status;
    }

    public String getWarnText() {
        return warnText;
    }
}
