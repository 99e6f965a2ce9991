package com.tuya.smart.scene.base.bean;

public class ConditionBeanWrapper {
    public String entitySubId;
    public int entityType;

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }
}
