package com.tuya.smart.xhzj_home_ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space (in px) to the right of every item but the last of a horizontal list.
 */
public class SpaceItemRightDecoration extends RecyclerView.ItemDecoration {

    public int space;

    public SpaceItemRightDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || position < adapter.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
