// Stand-in for the mimemex SDK's bean com.mimemex.iot.bean.WlanProperties (not in the first commit): a
// cached property a device answers on the local network (the callers only pass the list on).
package com.mimemex.iot.bean;

public class WlanProperties {
    public String pid;
    public Object value;
}
