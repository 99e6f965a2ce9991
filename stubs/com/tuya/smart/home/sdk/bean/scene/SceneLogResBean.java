// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.SceneLogResBean (not part of the first commit).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneLogResBean {
    public int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
