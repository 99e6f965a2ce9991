/*
 * Event signalling that the effective period changed. Only TYPE_ADD is defined for its type.
 */
package com.tuya.smart.scene.base.event.model;

public class UpdateEffectivePeriodModel {
    public static final int TYPE_ADD = 1;

    public int type = TYPE_ADD;

    public UpdateEffectivePeriodModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
