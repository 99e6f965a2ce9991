/*
 * Adds grid spacing for a two-column device list: items in the left column get half the horizontal
 * gap on the left, every item gets half on the right, the first two items get the mg_12 top margin
 * and all others get the vertical gap.
 */
package com.tuya.smart.homepage.device.list.base.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.device.ui.R;

public class DevMultiDecoration extends RecyclerView.ItemDecoration {


    public int horizontal;
    public int vertical;

    public DevMultiDecoration(int vertical, int horizontal) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildLayoutPosition(view);
        if (index % 2 == 0) {
            // Even positions are the left column; with horizontal 20, each side gets 10, so
            // neighbouring cells end up 20 apart.
            outRect.left = horizontal / 2;
        }
        outRect.right = horizontal / 2;

        if (index == 0 || index == 1) {
            outRect.top = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_12);
        } else {
            outRect.top = vertical;
        }
        outRect.bottom = 0;

    }

}
