// Stand-in for the cloud SDK bean com.tuya.smart.android.device.bean.EnumSchemaBean (not in the first commit): the rules of an enum data point.
package com.tuya.smart.android.device.bean;

import java.util.*;

public class EnumSchemaBean {
    private String type;
    private List<String> range;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
