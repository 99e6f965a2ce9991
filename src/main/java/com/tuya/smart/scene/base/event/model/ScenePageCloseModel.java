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

    /** The page kind to close (999: the pages before the editor, 1999: the create page). */
    public int getType() {
        return code;
    }
}
