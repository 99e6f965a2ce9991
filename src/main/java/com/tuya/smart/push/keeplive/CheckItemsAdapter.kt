/*
 * Shows the checklist items as rows of a RecyclerView. The fragment calls submit with each new
 * list and the view model, which replaces every row at once. Each row's layout binding gets the
 * item, the view model and the item's activated flag. A click on a row hands that item to the
 * callback given to the constructor.
 */
package com.tuya.smart.push.keeplive

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.push.keep_alive.databinding.KeepAliveListItemCheckBinding
import com.tuya.smart.push.keeplive.data.CheckItem

/** Rows of the checklist, each bound to its item; the toggle asks for the item to be allowed. */
class CheckItemsAdapter(private val onToggle: (CheckItem) -> Unit) :
    RecyclerView.Adapter<CheckItemsAdapter.ViewHolder>() {

    private var items: List<CheckItem> = emptyList()
    private var viewModel: CheckItemsViewModel? = null

    fun submit(items: List<CheckItem>, viewModel: CheckItemsViewModel) {
        this.items = items
        this.viewModel = viewModel
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(KeepAliveListItemCheckBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.checkItem = item
        holder.binding.viewModel = viewModel
        holder.binding.toggleActivated = item.activated
        // The listener captures the item bound at this position, so a click reports the row's item
        // as of the last submit.
        holder.binding.clickListener = android.view.View.OnClickListener { onToggle(item) }
    }

    class ViewHolder(val binding: KeepAliveListItemCheckBinding) : RecyclerView.ViewHolder(binding.root)
}
