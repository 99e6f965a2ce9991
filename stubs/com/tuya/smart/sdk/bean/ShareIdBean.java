// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.ShareIdBean (not in the first commit): the
// device ids one share request covers.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ShareIdBean {
    private List<String> devIds;

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
