package com.syteno.stencil.bean;

/**
 * A scene condition as a request carries it: its entity and entity type.
 */
public class ConditionReqBean {
    public String entityId;
    public int entityType;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public java.util.List<java.util.List<Object>> expr;

    /** The rules of the condition being edited: [data point key, operator, value] each. */
    public java.util.List<java.util.List<Object>> getExpr() {
        return expr;
    }

    public void setExpr(java.util.List<java.util.List<Object>> expr) {
        this.expr = expr;
    }
}
