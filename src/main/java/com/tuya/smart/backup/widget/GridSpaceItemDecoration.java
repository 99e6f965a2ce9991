/*
 * Gives every grid cell the same inset on all four sides.
 */
package com.tuya.smart.backup.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

/**
 * Even spacing (in dp) around each cell of a grid.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpaceDp;

    public GridSpaceItemDecoration(int spaceDp) {
        mSpaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell gets half the gap, so two neighbours together make the full gap: 8dp at
        // density 2 is 16px, which gives 8px per side. Integer division drops an odd pixel.
        int half = DensityUtil.dip2px(view.getContext(), mSpaceDp) / 2;
        outRect.set(half, half, half, half);
    }
}
