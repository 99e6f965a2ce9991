package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;

/**
 * The model of a doorbell call: sends the user's answer to the doorbell.
 */
public interface IDoorBellModel {
    void sendDoorBellCall(DoorBellFeedbackMode mode);
}
