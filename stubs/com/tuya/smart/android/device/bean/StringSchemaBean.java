// Stand-in for the cloud SDK bean com.tuya.smart.android.device.bean.StringSchemaBean (not in the first
// commit): the rules of a string data point.
package com.tuya.smart.android.device.bean;

public class StringSchemaBean {
    public String type;
    public int maxlen;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }
}
