package com.tuya.smart.commonbiz.bean;

/**
 * One data point of a device, read from its product schema: id, name, type ("bool", "value",
 * "enum", "string") and current value; getDps() is the command that a tap on it sends.
 */
public interface IDpParseBean {
    String getDpId();

    String getName();

    String getType();

    Object getCurDpValue();

    void updateCurDpValue(Object value);

    /** The command JSON ({"dpId": value}) of the tap action. */
    String getDps();

    /** The current value as shown on a card. */
    String getStatus();

    String getIconFontContent();

    /** The value as shown, with its unit. */
    String getDisplayStatus();

    /** The icon-font name of the schema, or "" when it has none. */
    String getIconFont();
}
