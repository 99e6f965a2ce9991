package com.tuya.smart.commonbiz.bean;

/**
 * A data point shown as a reading on a device card (its icon font and displayed value).
 */
public interface IDpDisplayBean {
    String getIconFont();

    String getDisplayStatus();
}
