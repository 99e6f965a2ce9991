/*
 * Works out grid item spacing from each item's span position. mSpace is 10dp, applied to outer top
 * and bottom edges, and half of it goes between items. Items spanning the full width get only
 * vertical spacing. Narrower items also get horizontal half-gaps based on their column.
 */
package com.tuya.smart.scene.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.utils.DensityUtil;

public class SceneGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 条目间隔
     */
    public int mSpace;

    public SceneGridItemDecoration(Context mContext) {
        this.mContext = mContext;
        // 10dp is turned into device pixels once. All offsets below come from this value.
        mSpace = DensityUtil.dip2px(mContext, 10);
    }

    public Context mContext;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a GridLayoutManager. Any other manager throws
        // ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        // 当前item的位置
        int childLayoutPosition = parent.getChildAdapterPosition(view);
        // 获取数据源的条目数
        int dataSourceSize = manager.getItemCount();
        // 获取（一行或者一列）的总条目数
        int spanCount = manager.getSpanCount();
        // 获取当前条目所对应的列数
        int column = manager.getSpanSizeLookup().getSpanIndex(childLayoutPosition, spanCount);
        // 获取当前条目所占的列数
        int spanSize = manager.getSpanSizeLookup().getSpanSize(childLayoutPosition);

        // Integer halving. With mSpace = 25px, halfSpace is 12, so two neighbours leave a 24px
        // gap.
        int halfSpace = mSpace / 2;
        if (spanSize == spanCount) {
            // 横满屏幕
            // 上面的间隔：第一个条目上为space，其他的上为halfSpace
            outRect.top = (childLayoutPosition == 0 ? mSpace : halfSpace);
            // 最后一个条目底部是space，其他的底部是halfSpace
            dataSourceSize--;
            // After the decrement, dataSourceSize is the last index. With 5 items, only position 4
            // gets the full mSpace at the bottom.
            outRect.bottom = (childLayoutPosition == dataSourceSize ? mSpace : halfSpace);
        } else {
            // 非满屏幕的，第一行的上间距为space，最后一行的下间距为space
            // 获取一行包含的条目数
            int spanRow_firstBar = spanCount / manager.getSpanSizeLookup().getSpanSize(0);

            int top = childLayoutPosition < spanRow_firstBar ? mSpace : halfSpace;
            // An item gets the full bottom space when its row (span group) is the same as the last
            // item's row.
            int bottom = manager.getSpanSizeLookup().getSpanGroupIndex(childLayoutPosition, spanCount)
                    == manager.getSpanSizeLookup().getSpanGroupIndex(dataSourceSize - 1, spanCount) ? mSpace : halfSpace;

            // The first column gets only a right half-gap and the last only a left one, so the
            // grid's outer sides keep no horizontal inset. Middle columns get both.
            if (column == 0) {
                // 一行中的第一个条目
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.right = halfSpace;
            } else if (column == spanCount - 1) {
                // 一行中的最后一个条目
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.left = halfSpace;
            } else {
                // 一行中的中间条目
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.left = halfSpace;
                outRect.right = halfSpace;
            }

        }

    }
}
