package com.tuya.smart.scene.base.bean;

/**
 * How a value condition's number is entered and shown: range, step, scale, unit, the current value,
 * and the input kind (1/2: seconds shown as hours, 4/8: percent) and style (16: brightness, 32: colour
 * temperature, shown with a preview).
 */
public class ShowValueBean {
    private String unit;
    private int maxValue;
    private int minValue;
    private int scale;
    private int step;
    private boolean weather;
    private int currentValue;
    private int intputType;
    private int inputStyle;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isWeather() {
        return weather;
    }

    public void setWeather(boolean weather) {
        this.weather = weather;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getIntputType() {
        return intputType;
    }

    public void setIntputType(int intputType) {
        this.intputType = intputType;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(int inputStyle) {
        this.inputStyle = inputStyle;
    }

    public boolean isCountDown() {
        return intputType == 1;
    }

    public boolean isCountDown1() {
        return intputType == 2;
    }

    public boolean isPersent() {
        return intputType == 4;
    }

    public boolean isPersent1() {
        return intputType == 8;
    }

    /** Brightness and colour temperature show a preview of the value. */
    public boolean isShowDisplay() {
        return inputStyle == 16 || inputStyle == 32;
    }
}
