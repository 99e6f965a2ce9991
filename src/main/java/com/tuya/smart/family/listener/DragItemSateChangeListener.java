/*
 * Restyles a RecyclerView row as its item-touch state changes. While the row is dragged, its
 * background becomes the theme's B6 color at 90% alpha. When the row returns to idle, the
 * background is reset to the normal selector drawable.
 */
package com.tuya.smart.family.listener;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.host.R;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

import unnamed.ContextColorResolver;

public class DragItemSateChangeListener implements OnItemStateChangedListener {

    public Context mContext;

    public DragItemSateChangeListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the drag and idle states are handled; any other state, such as swipe, leaves the
        // background as it was.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            int backgroundRes =TyTheme.INSTANCE.colorWithAlpha(TyTheme.INSTANCE.getB6(),0.9f);
            viewHolder.itemView.setBackgroundColor(backgroundRes);
        } else if(actionState == ItemTouchHelper.ACTION_STATE_IDLE){
            // The drawable is resolved through mContext, so the Context passed to the constructor
            // must still be usable when a drag ends.
            ViewCompat.setBackground(viewHolder.itemView, ContextColorResolver.resolveDrawable(mContext,R.drawable.family_selector_normal));
        }
    }
}
