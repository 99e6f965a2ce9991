package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * The client config text of the offline reminder ("tuya.m.client.conf.get").
 */
public class OffLineWarnText {
}
