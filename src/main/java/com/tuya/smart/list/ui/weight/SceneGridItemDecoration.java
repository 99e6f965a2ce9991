/*
 * Computes item spacing for a RecyclerView laid out by a GridLayoutManager. Items that span the
 * whole row get only top and bottom gaps, while items sharing a row get half gaps on the sides
 * facing their neighbours, so two adjacent cells show one full gap between them. The last row gets
 * a full gap below, and the first item gets a larger top margin.
 */
package com.tuya.smart.list.ui.weight;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.utils.DensityUtil;

public class SceneGridItemDecoration extends RecyclerView.ItemDecoration {
    public int mSpace;
    public Context mContext;

    public SceneGridItemDecoration(Context context) {
        this.mContext = context;
        // Full gap in pixels, converted once from 10dp; half of it goes on each facing side, e.g.
        // at density 3.0 about 30px becomes 15px per side.
        this.mSpace = DensityUtil.dip2px(mContext, 10f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent must use a GridLayoutManager; any other layout manager makes this cast throw
        // ClassCastException.
        GridLayoutManager gridLayoutManager = (GridLayoutManager)parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        final int childCount = gridLayoutManager.getItemCount();
        final int spanCount = gridLayoutManager.getSpanCount();
        final int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);

        int normalSpace = mSpace/2;

        if (spanSize == spanCount) {
            outRect.top = (position == 0) ? DensityUtil.dip2px(mContext, 16) : normalSpace;
            outRect.bottom = ((position == childCount - 1)) ? mSpace : normalSpace;
        } else {
            // Items per row are taken from item 0's span size, e.g. 4 spans with span size 2 give
            // 2, so positions 0 and 1 form the first row and get the full top gap.
            final int numPreRow = spanCount / gridLayoutManager.getSpanSizeLookup().getSpanSize(0);
            int top = (position < numPreRow) ? mSpace : normalSpace;
            // A cell whose span group (row) matches the last item's row gets the full gap below;
            // other rows get half.
            int bottom = (gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount)
                    == gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(childCount - 1, spanCount)) ? mSpace : normalSpace;
            if (column == 0) {
                outRect.top = (position == 0) ? MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_16) : top;
                outRect.bottom = bottom;
                outRect.right = normalSpace;
            } else if (column == (spanCount - 1)) {
                // Position 1 in the last column is the second cell of a two-cell first row, so it
                // gets the same larger top margin as position 0.
                outRect.top = (position == 1) ? MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_16) : top;
                outRect.bottom = bottom;
                outRect.left = normalSpace;
            } else {
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.left = normalSpace;
                outRect.right = normalSpace;
            }
        }
    }
}
