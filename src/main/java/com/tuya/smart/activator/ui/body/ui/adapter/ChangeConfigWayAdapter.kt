/*
 * Binds a fixed list of pairing modes to rows and reports a tapped row's index to one listener set
 * from outside. The list is read as given: the adapter never changes it or its selection.
 */
package com.tuya.smart.activator.ui.body.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.R
import com.tuya.smart.activator.ui.body.ui.view.SwitchConfigWayWindow

/** The pairing modes to switch to: title, description, the chosen one marked; a click gives its index. */
class ChangeConfigWayAdapter(private val modes: List<SwitchConfigWayWindow.ConfigModeWrap>) :
    RecyclerView.Adapter<ChangeConfigWayAdapter.Holder>() {

    /**
     * Null until setOnClickListener is called; taps before then are ignored.
     */
    private var listener: ((Int) -> Unit)? = null

    fun setOnClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.pairing_item_config_way, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val wrap = modes[position]
        holder.title.text = wrap.model.title
        holder.desc.text = wrap.model.desc
        // INVISIBLE keeps the mark's space, unlike GONE, so selected and unselected rows line up.
        holder.mark.visibility = if (wrap.isSelected) View.VISIBLE else View.INVISIBLE
        // adapterPosition is read at tap time rather than capturing the bind-time position, so the
        // index stays current if rows move. RecyclerView reports NO_POSITION (-1) for a row that
        // is being removed.
        holder.itemView.setOnClickListener { listener?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = modes.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.pairing_config_way_title)
        val desc: TextView = view.findViewById(R.id.pairing_config_way_desc)
        val mark: View = view.findViewById(R.id.pairing_config_way_mark)
    }
}
