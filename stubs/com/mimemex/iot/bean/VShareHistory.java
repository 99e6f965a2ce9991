// Stand-in for the mimemex SDK's bean com.mimemex.iot.bean.VShareHistory (not in the first commit): a
// user recently shared to (the callers only pass the list on).
package com.mimemex.iot.bean;

public class VShareHistory {
    public String userId;
    public String userName;
}
