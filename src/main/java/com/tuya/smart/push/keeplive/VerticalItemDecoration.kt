/*
 * Draws a horizontal divider drawable between RecyclerView items but reserves no space below the
 * last adapter item.
 */
package com.tuya.smart.push.keeplive

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.push.keep_alive.R

class VerticalItemDecoration(
    private val context: Context,
    private val orientation: Int = VERTICAL,
) : DividerItemDecoration(context, orientation) {

    init {
        // If the resource cannot be loaded, setDrawable is skipped and the superclass keeps its
        // own default divider.
        ContextCompat.getDrawable(context, R.drawable.keep_alive_check_list_divider_item_decoration_h)?.let {
            setDrawable(it)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // No divider after the last item
        val lastIndex = parent.getChildAdapterPosition(view) == parent.adapter?.itemCount?.minus(1)
        if (lastIndex) {
            outRect.setEmpty()
            return;
        }
        super.getItemOffsets(outRect, view, parent, state)
    }
}
