/*
 * Extends the base action wrapper with what a scene condition needs: the entity it watches, the
 * operators it offers and the one chosen, extra info and display values. One constructor fills the
 * base fields from a response bean. getChooseRangeValue and getValueUnit turn the inherited chosen
 * key, range lists and value schema into display text.
 */
package com.tuya.smart.scene.base.bean;

/**
 * One condition the user can pick (a device data point, a weather item, a timer ...) with what was chosen:
 * its operator, value (chooseKey) and extra info.
 */
public class ConditionBeanWrapper extends com.syteno.stencil.bean.ActionBeanWrapper {
    public String entitySubId;
    public int entityType;
    public String entityId;
    public String entityName;
    public java.util.List<String> operators;
    public String choosedOperator;
    /**
     * tasks maps Object to Object, so callers must cast whatever they read from it.
     */
    public java.util.Map<Object, Object> tasks;
    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfo;
    public int minutes;
    public String showValue;
    public String iconUrl;
    public boolean multiCtrlUsed;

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






    public java.util.List<String> getOperators() {
        return operators;
    }

    public void setOperators(java.util.List<String> operators) {
        this.operators = operators;
    }

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }


    public java.util.Map<Object, Object> getTasks() {
        return tasks;
    }

    public void setTasks(java.util.Map<Object, Object> tasks) {
        this.tasks = tasks;
    }


    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isMultiCtrlUsed() {
        return multiCtrlUsed;
    }

    public void setMultiCtrlUsed(boolean multiCtrlUsed) {
        this.multiCtrlUsed = multiCtrlUsed;
    }

    public java.util.List<String> mcGroupNames;
    /**
     * condType is an Integer, so it can be null, unlike entityType, which defaults to 0.
     */
    public Integer condType;

    public ConditionBeanWrapper() {
    }

    /**
     * Copies id, name, type, dp code and operators; the response's id fills both id and dpId.
     * Entity fields, extra info and the chosen operator keep their defaults. A null bean throws
     * NullPointerException.
     */
    public ConditionBeanWrapper(com.syteno.stencil.bean.ConditionActionRespBean bean) {
        setId(bean.getId());
        setDpId(bean.getId());
        setName(bean.getName());
        setType(bean.getType());
        setDpCode(bean.getDpCode());
        setOperators(bean.getOperators());
    }

    /** The multi-control groups that already use this data point (it cannot be a condition then). */
    public java.util.List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public void setMcGroupNames(java.util.List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    /** The name of the chosen value (an enum's or bool's label), or the chosen number itself. */
    public String getChooseRangeValue() {
        // With no chosen key the result is empty text rather than "null".
        Object key = getChooseKey();
        if (key == null) {
            return "";
        }
        java.util.List<Object> keys = getRangeKeys();
        java.util.List<String> values = getRangeValues();
        // Keys and labels are parallel lists matched by index. The loop stops at the shorter list,
        // so lists of different lengths cannot index out of range.
        if (keys != null && values != null) {
            for (int i = 0; i < keys.size() && i < values.size(); i++) {
                // Comparing the String.valueOf form of both sides lets an Integer 1 match a Long
                // or String "1". For example, keys [true, false] with labels ["On", "Off"] and
                // chosen key true return "On".
                if (String.valueOf(keys.get(i)).equals(String.valueOf(key))) {
                    return String.valueOf(values.get(i));
                }
            }
        }
        // With no match, or no range lists, the result falls back to the key's text, so a chosen
        // number 25 returns "25".
        return String.valueOf(key);
    }

    /** The unit of a number data point ("" when it has none). */
    public String getValueUnit() {
        com.tuya.smart.android.device.bean.ValueSchemaBean schema = getValueSceheamData();
        // A missing schema and a schema with a null unit both give empty text, so callers can
        // append the result without a null check.
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
}
