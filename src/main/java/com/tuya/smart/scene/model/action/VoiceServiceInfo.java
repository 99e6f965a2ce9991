package com.tuya.smart.scene.model.action;

/** The phone-call notice service of a scene (answer type). */
public class VoiceServiceInfo {
}
