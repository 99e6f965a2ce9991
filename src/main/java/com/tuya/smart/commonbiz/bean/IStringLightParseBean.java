package com.tuya.smart.commonbiz.bean;

/**
 * A colour data point kept as a string (hhhhssssvvvv).
 */
public interface IStringLightParseBean extends IDpParseBean {
    String getStringColorHSV(float[] pointHSV, float[] valueHSV);

    String getDps(String value);
}
