package com.tuya.smart.scene.base.bean;

/**
 * An item of a scene menu that can be run: it names its scene by id.
 */
public interface SceneMenuBean {
    String getId();
}
