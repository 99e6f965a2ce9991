/*
 * Holds a slider row's current value and upper bound, which the list adapter passes to its
 * SeekBar.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row with a slider from 0 to max.
 */
public class SeekBarItem extends NormaItem {
    public int progress;
    public int max;

    public SeekBarItem(String id, String title, int progress, int max) {
        // Slider rows always stand alone in their block.
        super(id, title, LOCATE.SINGLE);
        this.progress = progress;
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }
}
