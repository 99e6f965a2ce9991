package com.tuya.iotfusion.fusion.sdk.bean;

/**
 * A data point a scene condition can test, with its operators and values.
 */
public class FusionTaskListBean {
    public long id;
    public String name;
    public String type;
    public int entityType;
    public long dpId;
    public String dpCode;
    public java.util.List<String> operators;
    public java.util.List<String> mcGroupNames;
    public boolean multiCtrlUsed;
    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean condCalExtraInfo;
    public com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean;
    public java.util.LinkedHashMap<Object, String> tasks;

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

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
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

    public java.util.List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public void setMcGroupNames(java.util.List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    public boolean isMultiCtrlUsed() {
        return multiCtrlUsed;
    }

    public void setMultiCtrlUsed(boolean multiCtrlUsed) {
        this.multiCtrlUsed = multiCtrlUsed;
    }

    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }

    public com.tuya.smart.android.device.bean.ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    public java.util.LinkedHashMap<Object, String> getTasks() {
        return tasks;
    }

    public void setTasks(java.util.LinkedHashMap<Object, String> tasks) {
        this.tasks = tasks;
    }
}
