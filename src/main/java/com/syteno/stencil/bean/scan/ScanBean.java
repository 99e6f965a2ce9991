package com.syteno.stencil.bean.scan;

/**
 * What the cloud read from a scanned code: the action to take (e.g. "device_net_conn_bind_nb") and
 * its data.
 */
public class ScanBean {
    private String actionName;
    private Object actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }
}
