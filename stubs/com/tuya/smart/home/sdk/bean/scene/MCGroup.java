// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.MCGroup (not in the first commit): a multi-control group a scene action names.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.*;

public class MCGroup {
    private String id;
    private String groupName;
    private List<String> groupDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(List<String> groupDetail) {
        this.groupDetail = groupDetail;
    }
}
