package com.tuya.smart.scene.model.action;

/** The SMS notice service of a scene (answer type). */
public class SMSServiceInfo {
}
