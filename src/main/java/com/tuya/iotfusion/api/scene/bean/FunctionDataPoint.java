/*
 * Describes one data point of an action function as public fields with paired getters and setters,
 * with no validation or conversion. The nested StepDpPropertyBean wraps a single int. Two of
 * these, stepHighDpProperty and stepLowDpProperty, give the step values of a stepping function;
 * otherwise they stay null unless set.
 */
package com.tuya.iotfusion.api.scene.bean;

import java.util.List;

/**
 * A data point of an EntityActionDpBean function: its id and code, value type and range, default
 * value, and the step values of a stepping function.
 */
public class FunctionDataPoint {

    public int dpId;
    public String dpCode;
    public String dpName;
    public String dpProperty;
    public String valueType;
    /**
     * Declared as Object, so its runtime type is whatever the source filled in; callers must check
     * the type before casting.
     */
    public Object defaultValue;
    public String colorType;
    /**
     * Both stay at their defaults, 0 and false, when the source leaves them out.
     */
    public int mode;
    public boolean editable;
    /**
     * Display strings, while valueRangeJson nests one list of mixed-type values per entry; either
     * may be null.
     */
    public List<String> valueRangeDisplay;
    public List<List<Object>> valueRangeJson;
    public StepDpPropertyBean stepHighDpProperty;
    public StepDpPropertyBean stepLowDpProperty;

    /**
     * Static, so it can be created without a FunctionDataPoint; value is 0 until set.
     */
    public static class StepDpPropertyBean {
        public int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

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

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<String> getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(List<String> valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public List<List<Object>> getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(List<List<Object>> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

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
