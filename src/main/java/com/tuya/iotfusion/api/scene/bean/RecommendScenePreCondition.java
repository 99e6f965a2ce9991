/*
 * Data holder for a scene template precondition: a string type, a PreConditionExpr and a
 * description.
 */
package com.tuya.iotfusion.api.scene.bean;

import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;

public class RecommendScenePreCondition {
    /**
     * A String here, while the condition classes use an int condType.
     */
    public String condType;
    public PreConditionExpr expr;
    public String exprDesc;

    public String getCondType() {
        return condType;
    }

    public PreConditionExpr getExpr() {
        return expr;
    }

    public String getExprDesc() {
        return exprDesc;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public void setExpr(PreConditionExpr expr) {
        this.expr = expr;
    }

    /**
     * The only writer of exprDesc, named setExprDecs; callers must use that spelling.
     */
    public void setExprDecs(String exprDesc) {
        this.exprDesc = exprDesc;
    }
}
