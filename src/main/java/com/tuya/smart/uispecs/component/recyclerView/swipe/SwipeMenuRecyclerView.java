package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The UI kit's list view (rows may carry swipe menus).
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private androidx.recyclerview.widget.ItemTouchHelper mDragHelper;

    /**
     * Starts dragging a row up or down (as a long press would); the rows it passes move aside and
     * the adapter is told of each move (notifyItemMoved).
     */
    public void startDrag(ViewHolder viewHolder) {
        if (mDragHelper == null) {
            mDragHelper = new androidx.recyclerview.widget.ItemTouchHelper(
                    new androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback(
                            androidx.recyclerview.widget.ItemTouchHelper.UP | androidx.recyclerview.widget.ItemTouchHelper.DOWN, 0) {
                        @Override
                        public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                            recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                            return true;
                        }

                        @Override
                        public void onSwiped(ViewHolder viewHolder, int direction) {
                        }
                    });
            mDragHelper.attachToRecyclerView(this);
        }
        if (viewHolder != null) {
            mDragHelper.startDrag(viewHolder);
        }
    }
}
