package com.tuya.smart.scene.edit.model;

/**
 * Loads the scene cover pictures.
 */
public interface ICoverSettingModel {
    void getDefaultBg();
}
