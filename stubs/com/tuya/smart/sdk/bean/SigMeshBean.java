// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.SigMeshBean (not in the first commit): a SIG mesh of a home.
package com.tuya.smart.sdk.bean;

import java.util.*;

public class SigMeshBean extends BlueMeshBean {
    private String meshId;
    private String name;
    private String localKey;
    private String pv;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
