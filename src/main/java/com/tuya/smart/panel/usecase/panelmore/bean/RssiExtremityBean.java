package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * The signal bounds a device type is judged by ("tuya.m.device.rssi.info.query").
 */
public class RssiExtremityBean {
}
