package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * A third-party control service the device can be linked to ("tuya.m.app.third.party.info").
 */
public class ThirdControlInnerBean {
}
