// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint (not in the first commit): the fields the app reads and writes.
package com.tuya.smart.home.sdk.bean.scene;

/**
 * A data point of a scene function: its code, type, range and default.
 */
public class FunctionDataPoint {
    public int dpId;
    public String dpCode;
    public String dpName;
    public String dpProperty;
    public String valueType;
    public String colorType;
    public Object defaultValue;
    public boolean editable;
    public int mode;
    public java.util.List<String> valueRangeDisplay;
    public java.util.List<java.util.List<Object>> valueRangeJson;

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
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

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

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

    /** A step of a stepped value data point. */
    public static class StepDpPropertyBean {
        public String dpProperty;
        public int value;

        public String getDpProperty() {
            return dpProperty;
        }

        public void setDpProperty(String dpProperty) {
            this.dpProperty = dpProperty;
        }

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
