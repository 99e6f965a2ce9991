/*
 * Spacing for a grid of items: each item gets half the horizontal gap on both sides, the full
 * vertical gap above it and nothing below. The position 0/1 and even/odd branches assign the same
 * values, so every position ends up with identical offsets.
 */
package com.tuya.smart.homepage.device.management.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DevMultiDecoration extends RecyclerView.ItemDecoration {
    public int vertical = 0;
    public int horizontal = 0;

    /**
     * The arguments come in the order vertical, then horizontal.
     */
    public DevMultiDecoration(int vertical, int horizontal) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        final int itemPosition = parent.getChildLayoutPosition(view);

        if (itemPosition == 0 || itemPosition == 1) {
            // With horizontal 20, each side gets 10, so neighbouring items sit 20 apart. An odd
            // gap loses a pixel: 21 gives 10 on each side.
            rect.left = horizontal / 2;
            rect.right = horizontal / 2;
            rect.top = vertical;
        } else {
            rect.top = vertical;
            if (itemPosition % 2 == 0) {
                rect.left = horizontal / 2;
                rect.right = horizontal / 2;
            } else {
                rect.right = horizontal / 2;
                rect.left = horizontal / 2;
            }
        }
        // Rows are separated only by each item's top offset.
        rect.bottom = 0;
    }
}
