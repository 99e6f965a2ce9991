package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * Whether a product supports the offline reminder ("tuya.m.linkage.dynamic.configuration").
 */
public class IsSupportOffLineBean {
}
