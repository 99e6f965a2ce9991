// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.SceneCondition (not part of the first commit).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneCondition implements java.io.Serializable {
    public Integer condType;
    public String defaultIconUrl;
    public String deleteDevIcon;
    public String entityId;
    public String entityName;
    public String entitySubIds;
    public int entityType;
    public java.util.List<Object> expr;
    public String exprDisplay;
    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfo;
    public String iconUrl;
    public String id;
    public String productId;
    public String productPic;
    public boolean devDelMark;

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public java.util.List<Object> getExpr() {
        return expr;
    }

    public void setExpr(java.util.List<Object> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    /** A device data-point condition (entity type 1) on one data point. */
    public static SceneCondition createDevCondition(com.tuya.smart.sdk.bean.DeviceBean device, String dpId,
                                                    com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(1);
        condition.setEntityId(device.getDevId());
        condition.setEntityName(device.getName());
        condition.setEntitySubIds(dpId);
        condition.setIconUrl(device.getIconUrl());
        condition.setProductId(device.getProductId());
        condition.setExpr(rule == null ? null : rule.getExpr());
        return condition;
    }

    /** A weather condition (entity type 3) of a city on one weather item (temp, humidity, condition ...). */
    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String item,
                                                        com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(3);
        condition.setEntityId(place == null ? null : String.valueOf(place.getCityId()));
        condition.setEntityName(place == null ? null : place.getCity());
        condition.setEntitySubIds(item);
        condition.setExpr(rule == null ? null : rule.getExpr());
        return condition;
    }

    /** A timer condition (entity type 6) at a time of day. */
    public static SceneCondition createTimerCondition(String display, String name, String entityId,
                                                      com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(6);
        condition.setEntityId(entityId);
        condition.setEntityName(name);
        condition.setExprDisplay(display);
        condition.setExpr(rule == null ? null : rule.getExpr());
        return condition;
    }
}
