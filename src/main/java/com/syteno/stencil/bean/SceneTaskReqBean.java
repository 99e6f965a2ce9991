package com.syteno.stencil.bean;

/**
 * A scene action as a request carries it: its entity.
 */
public class SceneTaskReqBean {
    public String entityId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
