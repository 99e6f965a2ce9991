// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.bean.scene.PreCondition (not in the first commit): the fields the app reads and writes.
package com.tuya.smart.home.sdk.bean.scene;

/**
 * A precondition of a scene (its effective period).
 */
public class PreCondition implements java.io.Serializable {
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
