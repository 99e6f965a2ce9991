package com.tuya.smart.scene.base.event.model;

/**
 * Asks scene pages to close; the code says which ones (999: the pages before, 1999: the create pages).
 */
public class ScenePageCloseModel {
    public final int code;

    public ScenePageCloseModel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
