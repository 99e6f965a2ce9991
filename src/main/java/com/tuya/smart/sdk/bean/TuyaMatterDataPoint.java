package com.tuya.smart.sdk.bean;

/**
 * One data point as the Matter engine exchanges it: its id, type (0 bool, 1 value, 2 string, 3 enum,
 * 4 bitmap) and value, kept in the field of its type.
 */
public class TuyaMatterDataPoint {
    public int dpId;
    public int dpType;
    public boolean dpBool;
    public long dpValue;
    public String dpStr;
    public int dpEnum;
    public long dpBitmap;

    public TuyaMatterDataPoint() {
    }

    public TuyaMatterDataPoint(int dpId, int dpType, Object value) {
        this.dpId = dpId;
        this.dpType = dpType;
        switch (dpType) {
            case 0:
                dpBool = value instanceof Boolean ? (Boolean) value : value instanceof Number && ((Number) value).intValue() != 0;
                break;
            case 2:
                dpStr = value == null ? null : String.valueOf(value);
                break;
            case 3:
                dpEnum = value instanceof Number ? ((Number) value).intValue() : 0;
                break;
            case 4:
                dpBitmap = value instanceof Number ? ((Number) value).longValue() : 0L;
                break;
            default:
                dpValue = value instanceof Number ? ((Number) value).longValue() : 0L;
        }
    }
}
