/*
 * Carries one condition entry as received, keeping the operators and the schema as raw JSON text
 * and the selectable values as nested lists. EntityConditionDpBean and FusionConditionListBean
 * each read it in their constructors and parse these raw parts into typed fields; this bean itself
 * has no logic.
 */
package com.tuya.iotfusion.api.scene.bean;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.MCGroup;

import java.util.List;

public class FusionConditionRespBean {
    public static final int ENTITY_TYPE_DEV = -1;
    public ConditionExtraInfoBean condCalExtraInfo;
    public String entityId;
    public String entityName;
    public String entitySubId;
    /**
     * Decides how the other beans read this entry: types 1 and 7 take their data point from
     * property, while 9 and 11 use entitySubId as the type.
     */
    public int entityType;
    public long id;
    public boolean multiCtrlUsed;
    public List<MCGroup> mcGroups;
    public String newIcon;
    /**
     * JSON array text of operator strings, parsed into a List<String> by the beans that read this
     * one.
     */
    public String operators;
    /**
     * Its own property field holds the schema JSON whose "type" key picks the value type.
     */
    public ConditionSchema property;
    public String status;
    public String valueRangeDisplay;
    /**
     * Each inner list is a pair with the value key at index 0 and its display label at index 1;
     * the readers call toString on the label and expect both indexes to exist.
     */
    public List<List<Object>> valueRangeJson;

    public ConditionExtraInfoBean getCondCalExtraInfo() {
        return this.condCalExtraInfo;
    }

    public String getEntityId() {
        return this.entityId;
    }

    public String getEntityName() {
        return this.entityName;
    }

    public String getEntitySubId() {
        return this.entitySubId;
    }

    public int getEntityType() {
        return this.entityType;
    }

    public long getId() {
        return this.id;
    }

    public List<MCGroup> getMcGroups() {
        return this.mcGroups;
    }

    public String getNewIcon() {
        return this.newIcon;
    }

    public String getOperators() {
        return this.operators;
    }

    public ConditionSchema getProperty() {
        return this.property;
    }

    public String getStatus() {
        return this.status;
    }

    public String getValueRangeDisplay() {
        return this.valueRangeDisplay;
    }

    public List<List<Object>> getValueRangeJson() {
        return this.valueRangeJson;
    }

    public boolean isMultiCtrlUsed() {
        return this.multiCtrlUsed;
    }

    public void setCondCalExtraInfo(ConditionExtraInfoBean conditionExtraInfoBean) {
        this.condCalExtraInfo = conditionExtraInfoBean;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMcGroups(List<MCGroup> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public void setMultiCtrlUsed(boolean multiCtrlUsed) {
        this.multiCtrlUsed = multiCtrlUsed;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public void setProperty(ConditionSchema schema) {
        this.property = schema;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public void setValueRangeJson(List<List<Object>> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }
}
