/*
 * Describes one trigger condition of a scene as a serializable value object, with static factories
 * for device, weather alert, sunrise/sunset and timer conditions. Each factory creates an empty
 * instance, sets entityType to the code for its kind (1, 3, 16 or 6), and copies the entity
 * identity, name and rule expression in through the setters. Fields are public and also exposed
 * through plain getters and setters, so callers can change any of them after construction. equals
 * and hashCode compare only the condition's content, not id, icons, dpId or product data, so two
 * conditions built from the same inputs count as duplicates.
 */
package com.tuya.iotfusion.api.scene.bean;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.api.scene.rule.Rule;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FusionSceneCondition implements Serializable {
    /**
     * 剩余实体类型
     */
    public static final int ENTITY_TYPE_MANUAL = 99;

    /**
     * Fixed stream identifier for Java serialization; changing it makes instances written under
     * the old value fail to deserialize. Serialization also fails if expr holds any element that
     * is not Serializable.
     */
    public static final long serialVersionUID = 8624400661890233596L;
    /**
     * Used as the entityId of every condition from createTimerCondition, so timer conditions share
     * this fixed id.
     */
    public static final String CONDITION_TYPE_TIMER = "timer";
    /**
     * Set as entitySubIds of sunrise/sunset conditions in place of a caller-supplied value.
     */
    public static final String CONDITION_TYPE_SUN = "sunsetriseTimer";

    public String entityId;
    public String entitySubIds;
    /**
     * 1-设备
     * 3-天气预警
     * 6-时间
     * 16-日出日落
     */
    public int entityType;
    /**
     * 仅用于 entityType = 2
     * 1-设备
     * 2-天气
     */
    public int condType;
    /**
     * Holds the rule expression in one of two shapes. The device and weather factories wrap the
     * rule's expression as the single element of a new list. The sunrise/sunset and timer
     * factories store the rule's list itself.
     */
    public List<Object> expr;
    public String id;
    public String entityName;
    /**
     * 仅用于 RN 展示，如：天气
     */
    public String exprDisplay;
    public String exprDesc;
    /**
     * 扩展信息
     */
    public ConditionExtraInfoBean extraInfo;
    /**
     * 默认 icon
     */
    public String defaultIconUrl;
    /**
     * 删除设备 icon
     */
    public String deleteDevIcon;
    public boolean devDelMark;
    public int dpId;
    public String iconUrl;
    public String productId;
    public String productPic;

    public FusionSceneCondition() { }

    /**
     * 设备条件
     */
    public static FusionSceneCondition createDevCondition(DeviceBean deviceBean, String entitySubIds, Rule rule) {
        // deviceBean must be non-null. entityId comes from the device's own id, translated through
        // the home plugin. It stays null when no IFusionHomePlugin service is found. The name
        // comes straight from the device.
        FusionSceneCondition condition = new FusionSceneCondition();
        IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
        if (homePlugin != null) {
            condition.setEntityId(homePlugin.getHomeManagerInstance().getFusionDevId(deviceBean.getDevId()));
        }
        condition.setEntityName(deviceBean.getName());
        condition.setEntitySubIds(entitySubIds);
        condition.setEntityType(1);
        // A null rule is allowed here and leaves expr null. The other factories dereference rule
        // and throw NullPointerException on null.
        if (rule != null) {
            List<Object> list = new ArrayList<>();
            list.add(rule.getExpr());
            condition.setExpr(list);
        }
        return condition;
    }

    /**
     * 天气预警条件
     */
    public static FusionSceneCondition createWeatherCondition(PlaceFacadeBean placeBean, String entitySubIds, Rule rule) {
        FusionSceneCondition condition = new FusionSceneCondition();
        // The city id becomes entityId as a decimal string, so city id 1234 gives "1234".
        // placeBean and rule must both be non-null.
        condition.setEntityId(String.valueOf(placeBean.getCityId()));
        condition.setEntityName(placeBean.getCity());
        condition.setEntityType(3);
        condition.setEntitySubIds(entitySubIds);
        // The rule's whole expression becomes one element, so expr has size 1 whatever the rule
        // holds.
        List<Object> list = new ArrayList<>();
        list.add(rule.getExpr());
        condition.setExpr(list);
        return condition;
    }

    /**
     * 日出日落条件
     */
    public static FusionSceneCondition createSunRiseSetTimerCondition(PlaceFacadeBean placeBean, Rule rule) {
        FusionSceneCondition condition = new FusionSceneCondition();
        condition.setEntityId(String.valueOf(placeBean.getCityId()));
        condition.setEntityName(placeBean.getCity());
        condition.setEntityType(16);
        condition.setEntitySubIds(FusionSceneCondition.CONDITION_TYPE_SUN);
        // setExpr keeps the reference it is given, so the condition shares whatever list
        // rule.getExpr() returns.
        condition.setExpr(rule.getExpr());
        return condition;
    }

    /**
     * 时间条件
     */
    public static FusionSceneCondition createTimerCondition(String exprDisplay, String entitySubIds, String entityName,
                                                            Rule rule) {
        FusionSceneCondition condition = new FusionSceneCondition();
        // entityId is the fixed timer constant rather than a real entity. exprDisplay carries
        // caller-supplied display text that no other factory sets.
        condition.setEntityId(FusionSceneCondition.CONDITION_TYPE_TIMER);
        condition.setEntityName(entityName);
        condition.setExprDisplay(exprDisplay);
        condition.setEntityType(6);
        condition.setEntitySubIds(entitySubIds);
        condition.setExpr(rule.getExpr());
        return condition;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public int getEntityType() {
        return entityType;
    }

    public int getCondType() {
        return condType;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public String getId() {
        return id;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public String getExprDesc() {
        return exprDesc;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public int getDpId() {
        return dpId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductPic() {
        return productPic;
    }

    /**
     * Folds five fields with the usual multiplier 31, counting null as 0. For example, with only
     * entityType 6 set: 6, then 6*31=186, then 186*31=5766. extraInfo is left out here but
     * compared in equals. Conditions that differ only in extraInfo therefore share a hash yet stay
     * unequal, which still keeps the equals/hashCode contract.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (entitySubIds != null ? entitySubIds.hashCode() : 0);
        result = 31 * result + (entityId != null ? entityId.hashCode() : 0);
        result = 31 * result + entityType;
        result = 31 * result + (entityName != null ? entityName.hashCode() : 0);
        result = 31 * result + (expr != null ? expr.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // An exact class check, so an instance of a subclass never equals a plain
        // FusionSceneCondition.
        if (obj == null || FusionSceneCondition.class != obj.getClass()) return false;

        FusionSceneCondition that = (FusionSceneCondition) obj;

        if (entityType != that.entityType) return false;
        if (!Objects.equals(entitySubIds, that.entitySubIds)) return false;
        if (!Objects.equals(entityId, that.entityId)) return false;
        if (!Objects.equals(entityName, that.entityName)) return false;
        if (!Objects.equals(extraInfo, that.extraInfo)) return false;
        // List.equals compares element by element in order, so the same expressions in a different
        // order make two conditions unequal.
        return Objects.equals(expr, that.expr);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setCondType(int condType) {
        this.condType = condType;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public void setExprDesc(String exprDesc) {
        this.exprDesc = exprDesc;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }
}
