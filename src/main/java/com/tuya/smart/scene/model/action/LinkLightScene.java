package com.tuya.smart.scene.model.action;

/** A lighting scene shown with the home's lights (answer of tuya.m.app.smart.scene.getBizEntryList). */
public class LinkLightScene {
}
