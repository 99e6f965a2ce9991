// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint (not part of the first commit).
package com.tuya.smart.home.sdk.bean.scene;

public class FunctionDataPoint implements java.io.Serializable {
    public String colorType;
    public Object defaultValue;
    public String dpCode;
    public int dpId;
    public String dpName;
    public String dpProperty;
    public boolean editable;
    public int mode;
    public java.util.List<String> valueRangeDisplay;
    public java.util.List<java.util.List<Object>> valueRangeJson;
    public String valueType;

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpProperty() {
        return dpProperty;
    }

    public void setDpProperty(String dpProperty) {
        this.dpProperty = dpProperty;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public java.util.List<String> getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(java.util.List<String> valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public java.util.List<java.util.List<Object>> getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(java.util.List<java.util.List<Object>> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public static class StepDpPropertyBean implements java.io.Serializable {
        public int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public StepDpPropertyBean stepHighDpProperty;
    public StepDpPropertyBean stepLowDpProperty;

    public StepDpPropertyBean getStepHighDpProperty() {
        return stepHighDpProperty;
    }

    public void setStepHighDpProperty(StepDpPropertyBean stepHighDpProperty) {
        this.stepHighDpProperty = stepHighDpProperty;
    }

    public StepDpPropertyBean getStepLowDpProperty() {
        return stepLowDpProperty;
    }

    public void setStepLowDpProperty(StepDpPropertyBean stepLowDpProperty) {
        this.stepLowDpProperty = stepLowDpProperty;
    }
}
