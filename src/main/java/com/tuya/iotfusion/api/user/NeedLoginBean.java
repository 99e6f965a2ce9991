/*
 * Mutable holder pairing an Android Context with a from string, passed to
 * INeedLoginListener.onNeedLogin.
 */
package com.tuya.iotfusion.api.user;

import android.content.Context;

public class NeedLoginBean {
    public Context applicationContext;
    public String from;

    public NeedLoginBean(Context applicationContext, String from) {
        this.applicationContext = applicationContext;
        this.from = from;
    }

    /**
     * Reads the applicationContext field despite the shorter accessor name, and setContext writes
     * the same field.
     */
    public Context getContext() {
        return applicationContext;
    }

    public String getFrom() {
        return from;
    }

    public void setContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
