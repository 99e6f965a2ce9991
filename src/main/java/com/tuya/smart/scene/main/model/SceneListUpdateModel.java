/*
 * Plain mutable holder that pairs an entity id with an enabled flag; it has no logic beyond its
 * getters and setters.
 */
package com.tuya.smart.scene.main.model;

public class SceneListUpdateModel {

    public String entityId;
    public boolean isEnable;

    public SceneListUpdateModel(String entityId, boolean isEnable) {
        this.entityId = entityId;
        this.isEnable = isEnable;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
