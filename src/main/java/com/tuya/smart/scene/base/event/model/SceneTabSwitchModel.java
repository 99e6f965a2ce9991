/*
 * Event selecting a scene tab; the type is annotated with SceneTabSwitchType.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.scene.base.anntation.SceneTabSwitchType;

public class SceneTabSwitchModel {

    public @SceneTabSwitchType
    int type;

    /**
     * The constructor parameter is not annotated, so that check does not apply to it here.
     */
    public SceneTabSwitchModel(int type) {
        this.type = type;
    }
}
