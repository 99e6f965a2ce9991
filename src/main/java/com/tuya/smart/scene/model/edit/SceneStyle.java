package com.tuya.smart.scene.model.edit;

/** The covers and colours a scene can have (answer type). */
public class SceneStyle {
}
