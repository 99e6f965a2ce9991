package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A page with a slider from min to max in steps; the result is the value.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int min;
    private int max;
    private int step = 1;
    private int value;
    private String unit = "";

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private int current;
    private int first;
    private int[] iconResourceId;
    private int scale;
    private String targetUnit;
    private int type;

    /** The value shown now (raw, not in percent). */
    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /** The value the page opened with. */
    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    /** The minus and plus icons (index 0 and 1). */
    public int[] getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int[] iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    /** Decimal places of the value. */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /** The unit the value is shown in (a temperature unit), or empty for the value's own unit. */
    public String getTargetUnit() {
        return targetUnit;
    }

    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit;
    }

    /** 0 the value, 1 a percent of the value, 2 a percent 0..100 of min..max, 3 a percent 1..100. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
