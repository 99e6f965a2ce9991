package com.tuya.smart.scene.model.device;

/** A member a face-recognition device knows (answer type). */
public class FaceDeviceMember {
}
