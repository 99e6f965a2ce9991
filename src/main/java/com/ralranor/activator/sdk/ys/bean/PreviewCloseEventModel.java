/*
 * Mutable event data pairing an integer type with a device id; @Keep keeps the class from being
 * removed or renamed when the app is shrunk.
 */
package com.ralranor.activator.sdk.ys.bean;

import androidx.annotation.Keep;

@Keep
public class PreviewCloseEventModel {

    public PreviewCloseEventModel(int type, String devId) {
        this.type = type;
        this.devId = devId;
    }

    public String devId;

    public int type;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
