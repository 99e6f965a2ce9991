package com.tuya.smart.homepage.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cards of a list: the vertical gap above each item, half the horizontal gap on each side.
 */
public class DevMultiDecoration extends RecyclerView.ItemDecoration {
    public int vertical;
    public int horizontal;

    public DevMultiDecoration(int vertical, int horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.top = vertical;
        rect.left = horizontal / 2;
        rect.right = horizontal / 2;
    }
}
