package com.tuya.smart.control.model;

/**
 * The model of the panel linkage device picker.
 */
public interface IPanelDevicesChooseModel {
    void getDevList();
}
