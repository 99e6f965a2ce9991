/*
 * Carries one selectable device function between scene screens as a set of public fields with
 * accessors. It implements Serializable, so a write succeeds only if the objects held in
 * chooseKey, rangeKeys, valueSceheamData and schema are serializable too. getValueSceheamData is
 * the only accessor that derives a value instead of returning its field.
 */
package com.syteno.stencil.bean;

/**
 * One function (data point) of a device that a scene action or condition can set, with the value chosen (chooseKey).
 */
public class ActionBeanWrapper implements java.io.Serializable {
    public long id;
    public String name;
    public String type;
    public long dpId;
    public String dpCode;
    /**
     * Typed Object so one wrapper can hold whatever value type the point uses, which readers must
     * cast.
     */
    public Object chooseKey;
    public java.util.List<Object> rangeKeys;
    public java.util.List<String> rangeValues;
    public com.tuya.smart.android.device.bean.ValueSchemaBean valueSceheamData;
    public com.tuya.smart.android.device.bean.SchemaBean schema;
    /**
     * JSON text that getValueSceheamData parses as a fallback schema when valueSceheamData is
     * null.
     */
    public String actDetail;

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

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    public java.util.List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(java.util.List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public java.util.List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(java.util.List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    /** The value schema of a number point; without one set, the one its details carry as JSON (a device's point). */
    public com.tuya.smart.android.device.bean.ValueSchemaBean getValueSceheamData() {
        // If a schema is stored, it is returned; if none is stored and actDetail is null, the
        // result is null; otherwise actDetail is parsed with fastjson on every call. The parsed
        // result is not cached, so each call returns a new object and changes made to it are lost.
        // Malformed JSON makes fastjson throw instead of returning null.
        return valueSceheamData != null || actDetail == null ? valueSceheamData
                : com.alibaba.fastjson.JSON.parseObject(actDetail, com.tuya.smart.android.device.bean.ValueSchemaBean.class);
    }

    public void setValueSceheamData(com.tuya.smart.android.device.bean.ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    public com.tuya.smart.android.device.bean.SchemaBean getSchema() {
        return schema;
    }

    public void setSchema(com.tuya.smart.android.device.bean.SchemaBean schema) {
        this.schema = schema;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }
}
