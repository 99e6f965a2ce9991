/*
 * Annotation holding three int constants, 0 to 2, for scene tab kinds.
 */
package com.tuya.smart.scene.base.anntation;

public @interface SceneTabSwitchType {
    int SCENE_MANAUL_TYPE = 0, SCENE_AUTO_TYPE = 1, SCENE_HOME_TYPE = 2;
}
