package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A blank gap between blocks.
 */
public class SpaceItem implements IDisplayableItem {
    @Override
    public String getId() {
        return "";
    }
}
