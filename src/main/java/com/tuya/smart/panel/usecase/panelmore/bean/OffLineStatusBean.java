package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * One quick function (offline reminder) state of a device ("tuya.m.linkage.quick.function.list").
 */
public class OffLineStatusBean {
}
