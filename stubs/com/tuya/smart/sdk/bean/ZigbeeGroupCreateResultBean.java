// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean (not in the first commit): the devices a zigbee group change succeeded and failed for.
package com.tuya.smart.sdk.bean;

import java.util.*;

public class ZigbeeGroupCreateResultBean {
    private List<String> success;
    private List<String> failure;

    public List<String> getSuccess() {
        return success;
    }

    public void setSuccess(List<String> success) {
        this.success = success;
    }

    public List<String> getFailure() {
        return failure;
    }

    public void setFailure(List<String> failure) {
        this.failure = failure;
    }
}
