// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.PreCondition (not part of the first commit).
package com.tuya.smart.home.sdk.bean.scene;

public class PreCondition implements java.io.Serializable {
    public String condType;
    public com.tuya.smart.home.sdk.bean.scene.PreConditionExpr expr;
    public String id;

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public com.tuya.smart.home.sdk.bean.scene.PreConditionExpr getExpr() {
        return expr;
    }

    public void setExpr(com.tuya.smart.home.sdk.bean.scene.PreConditionExpr expr) {
        this.expr = expr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
