package com.tuya.smart.commonbiz.bean;

/**
 * A value data point with its range, step, scale and unit.
 */
public interface INumDpParseBean extends IDpParseBean {
    int getMax();

    int getMin();

    int getScale();

    int getStep();

    String getUnit();

    String getDps(int value);
}
