// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.SceneIdBean (not in the first commit): a local (zigbee) scene's ids.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.*;

public class SceneIdBean {
    private String gid;
    private String sid;
    private String gwId;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }
}
