package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The colour picked on a light page: the picked point and the brightness, as HSV.
 */
public class ContentTypeLightBackBean {
    private float[] pointHSV;
    private float[] valueHSV;

    public ContentTypeLightBackBean(float[] pointHSV, float[] valueHSV) {
        this.pointHSV = pointHSV;
        this.valueHSV = valueHSV;
    }

    public float[] getPointHSV() {
        return pointHSV;
    }

    public float[] getValueHSV() {
        return valueHSV;
    }
}
