package com.tuya.iotfusion.api.scene.bean;

import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;

/**
 * A scene precondition (e.g. an effective time period) of a FusionSceneBean: its id, its type
 * (condType) and the expression.
 */
public class FusionPreCondition {

    public String id;
    public String condType;
    public PreConditionExpr expr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public PreConditionExpr getExpr() {
        return expr;
    }

    public void setExpr(PreConditionExpr expr) {
        this.expr = expr;
    }
}
