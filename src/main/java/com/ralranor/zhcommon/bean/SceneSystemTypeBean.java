/*
 * Plain holder pairing a scene id with its integer system type, which NewSceneManager copies into
 * its scene map.
 */
package com.ralranor.zhcommon.bean;

import androidx.annotation.Keep;

@Keep
public class SceneSystemTypeBean {
    public String sceneId;
    public int systemType;

    public String getSceneId() {
        return sceneId;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }
}
