package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/**
 * The data points of one device or group, parsed from its product schema and current values.
 */
public interface IClientParseBean {
    /** The main switch, or null when the product has none. */
    IBoolDpParseBean getSwitchDpParseBean();

    /** Every readable data point (bool, value, enum, string), in schema order. */
    List<IDpParseBean> getAllDpParseBeans();

    void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName);

    /** Some data point can be worked from the card (the operable ones, main switch aside). */
    boolean hasDpOperate();

    /** Main switch: 1 on, 0 off, -1 when the product has none. */
    int getSwitchStatus();

    /** The read-only data points shown as readings on the card. */
    List<IDpDisplayBean> getDpDisplayBeanList();

    /** The operable data points, main switch aside, in schema order. */
    List<IDpParseBean> getDpParseBeanList();
}
