package com.tuya.smart.scene.model.device;

/** The local (gateway) scene ids of a gateway (answer type). */
public class StandardSceneInfo {
}
