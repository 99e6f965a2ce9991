// Stand-in for the cloud SDK bean com.tuya.smart.android.device.bean.BitmapSchemaBean (not in the first commit): the rules of a bitmap data point.
package com.tuya.smart.android.device.bean;

import java.util.*;

public class BitmapSchemaBean {
    private String type;
    private int maxlen;
    private List<String> label;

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

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }
}
