package com.tuya.smart.scene.base.bean;

/**
 * One row of a scene list that mixes section titles and scene cards (the list's adapter delegates tell
 * them apart).
 */
public interface ISceneUIItem {
}
