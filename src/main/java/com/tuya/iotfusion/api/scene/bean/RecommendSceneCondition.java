/*
 * Holds one trigger condition of a recommended scene template as parsed data, with public fields
 * and bean accessors. It shares entityType, condType, expr, exprDisplay, entityName and extraInfo
 * with FusionSceneCondition. It has no entity id, and it adds exprCode, conditionDisplay, icon and
 * suitProduct as plain strings.
 */
package com.tuya.iotfusion.api.scene.bean;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;

import java.util.List;

/**
 * No equals or hashCode is defined, so comparison is by identity, unlike FusionSceneCondition.
 */
public class RecommendSceneCondition {
    /**
     * 实体类型
     * 1-设备
     * 3-天气预警
     * 6-时间
     */
    public int entityType;
    /**
     * 仅用于 entityType = 2
     * 1-设备
     * 2-天气
     */
    public int condType;
    /**
     * Raw expression list with untyped elements. Nothing here wraps or reshapes it, unlike the
     * FusionSceneCondition factories.
     */
    public List<Object> expr;
    public String exprDisplay;
    /**
     * exprCode and conditionDisplay are stored exactly as given, apart from the expr list.
     */
    public String exprCode;
    public String conditionDisplay;
    public String entityName;
    public String icon;

    /**
     * 扩展信息
     */
    public ConditionExtraInfoBean extraInfo;

    /**
     * Kept as plain text; nothing here checks it.
     */
    public String suitProduct;

    public int getCondType() {
        return condType;
    }

    public String getConditionDisplay() {
        return conditionDisplay;
    }

    public String getEntityName() {
        return entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public String getExprCode() {
        return exprCode;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public String getIcon() {
        return icon;
    }

    public String getSuitProduct() {
        return suitProduct;
    }

    public void setCondType(int condType) {
        this.condType = condType;
    }

    public void setConditionDisplay(String conditionDisplay) {
        this.conditionDisplay = conditionDisplay;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public void setExprCode(String exprCode) {
        this.exprCode = exprCode;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSuitProduct(String suitProduct) {
        this.suitProduct = suitProduct;
    }
}
