// Stand-in for the mimemex SDK's bean com.mimemex.iot.bean.VProperties (not in the first commit): one
// property of a device, its id and value.
package com.mimemex.iot.bean;

public class VProperties {
    private String pid;
    private Object value;

    public String getPid() {
        return pid;
    }

    public Object getValue() {
        return value;
    }
}
