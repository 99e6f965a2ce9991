// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean (not in the first commit): a zigbee group the cloud created.
package com.tuya.smart.sdk.bean;

import java.util.*;

public class CloudZigbeeGroupCreateBean {
    private long groupId;
    private String localId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
