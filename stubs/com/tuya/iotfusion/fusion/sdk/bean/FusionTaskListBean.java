// Stand-in for the cloud SDK class com.tuya.iotfusion.fusion.sdk.bean.FusionTaskListBean (not part of the first commit).
package com.tuya.iotfusion.fusion.sdk.bean;

public class FusionTaskListBean implements java.io.Serializable {
    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean condCalExtraInfo;
    public String dpCode;
    public long dpId;
    public int entityType;
    public long id;
    public java.util.List<String> mcGroupNames;
    public boolean multiCtrlUsed;
    public String name;
    public java.util.List<String> operators;
    public String type;
    public com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean;

    public com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.List<String> getOperators() {
        return operators;
    }

    public void setOperators(java.util.List<String> operators) {
        this.operators = operators;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public com.tuya.smart.android.device.bean.ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }
    public java.util.LinkedHashMap<Object, String> tasks;

    public java.util.LinkedHashMap<Object, String> getTasks() {
        return tasks;
    }
}
