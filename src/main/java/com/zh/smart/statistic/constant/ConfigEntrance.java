/*
 * Four plain constants, UNKNOWN among them, with no fields or methods.
 */
package com.zh.smart.statistic.constant;

public enum ConfigEntrance {
    CLICK_CATEGORY,
    AUTO_SCAN,
    SCAN,
    UNKNOWN
}
