/*
 * Base adapter for a RecyclerView whose rows can be reordered by dragging. It keeps a nullable
 * mutable list of entities as the data source and answers the OnItemChangeListener callbacks. Drag
 * and drop are always allowed here, and binding does nothing unless a subclass overrides it.
 */
package com.tuya.smart.homepage.device.management.widget.base

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.homepage.device.management.widget.OnItemChangeListener

import java.util.Collections

abstract class AbsDragRecyclerViewAdapter<T : RecyclerView.ViewHolder, V>(
    var context: Context,
    val itemEntities: MutableList<V>?
) : RecyclerView.Adapter<T>(), OnItemChangeListener {
    /**
     * A null list shows as an empty adapter.
     */
    override fun getItemCount(): Int {
        return itemEntities?.size ?: 0
    }

    /**
     * Moves the entity one step at a time with adjacent swaps, so the items between the two
     * positions shift by one. For example, moving from 1 to 3 swaps (1,2) then (2,3), leaving the
     * old item 1 at index 3. The view is notified only after the list changes. A null list makes
     * this a no-op.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        itemEntities?.apply {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(itemEntities, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(itemEntities, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onItemDrag(pos: Int): Boolean {
        return true
    }

    override fun onItemDrop(pos: Int): Boolean {
        return true
    }

    override fun onBindViewHolder(holder: T, position: Int) {
    }

    companion object {
        @JvmField
        val TAG = AbsDragRecyclerViewAdapter::class.java.name
    }
}
