package com.tuya.smart.commonbiz.bean;

import java.util.List;

/**
 * An enum data point: its range and the names shown for it.
 */
public interface IEnumDpParseBean extends IDpParseBean {
    List<Object> getRangList();

    List<String> getDisplayNameList();

    String getDps(Object value);
}
