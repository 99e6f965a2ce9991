package com.tuya.smart.camera.uiview.adapter.item;

/**
 * One row of a camera settings list. The id is what a tap on the row reports back.
 */
public interface IDisplayableItem {
    String getId();
}
