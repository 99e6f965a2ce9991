package com.tuya.smart.scene.base.bean;

/**
 * One condition the user can pick (a device data point, a weather item, a timer ...) with what was chosen:
 * its operator, value (chooseKey) and extra info.
 */
public class ConditionBeanWrapper {
    public String entitySubId;
    public int entityType;
    public String entityId;
    public String entityName;
    public long id;
    public String name;
    public String type;
    public long dpId;
    public String dpCode;
    public java.util.List<String> operators;
    public String choosedOperator;
    public Object chooseKey;
    public java.util.Map<Object, Object> tasks;
    public com.tuya.smart.android.device.bean.ValueSchemaBean valueSceheamData;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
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

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    public java.util.Map<Object, Object> getTasks() {
        return tasks;
    }

    public void setTasks(java.util.Map<Object, Object> tasks) {
        this.tasks = tasks;
    }

    public com.tuya.smart.android.device.bean.ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(com.tuya.smart.android.device.bean.ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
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
}
