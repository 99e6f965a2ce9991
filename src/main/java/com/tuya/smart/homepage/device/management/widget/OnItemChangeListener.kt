package com.tuya.smart.homepage.device.management.widget

/** What a drag in the management list tells its adapter. */
interface OnItemChangeListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun onItemDrag(pos: Int): Boolean

    fun onItemDrop(pos: Int): Boolean
}
