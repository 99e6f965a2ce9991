/*
 * Binds a list of family authorization entries into RecyclerView rows, each showing a home name
 * and a switch for its authorization status. Each row's switch is first set from the bean without
 * firing events. It then gets a listener that reports the toggle to the constructor callback with
 * the bean's homeId, writes the new state back into the bean and asks for the row to be rebound.
 * The adapter holds mDataList, so later rebinds read the updated status.
 */
package com.tuya.smart.personal.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.bean.FamilyAuthorizeStatusBean
import com.tuya.smart.uispecs.component.SwitchButton
import unnamed.ClickTracker

class AuthorizeFamilyChooseAdapter(mContext: Context,
                                   val mDataList: MutableList<FamilyAuthorizeStatusBean>
                                   = ArrayList(),
                                   val mListener: (familyId: String, authStatus: Boolean) -> Unit)
    : RecyclerView.Adapter<AuthorizeFamilyChooseAdapter.AuthorizeFamilyChooseViewHolder>() {

    val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Replaces the list contents; a null or empty argument returns early and leaves the current
     * rows unchanged.
     */
    fun setData(dataList: List<FamilyAuthorizeStatusBean>?) {
        dataList?.let {
            if (it.isEmpty()) return
            mDataList.clear()
            mDataList.addAll(it)
            notifyItemRangeInserted(0, it.size)
        }
    }

    override fun onBindViewHolder(holder: AuthorizeFamilyChooseViewHolder, position: Int) {
        val bean = mDataList[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_family).text = bean.homeName
        // Set without events so that restoring a recycled row's state does not call the listener
        // registered below.
        holder.itemView.findViewById<SwitchButton>(R.id.sb_authorize).setCheckedImmediatelyNoEvent(
                bean.authStatus)
        holder.itemView.findViewById<SwitchButton>(R.id.sb_authorize)
                .setOnCheckedChangeListener { v, isChecked ->
                    mListener(bean.homeId, isChecked)
                    bean.authStatus = isChecked
                    notifyItemChanged(position)
                    ClickTracker.trackClick(v)
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorizeFamilyChooseViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.personal_item_falimy_authorizer, parent, false)
        return AuthorizeFamilyChooseViewHolder(itemView)
    }

    override fun getItemCount(): Int = mDataList.size


    class AuthorizeFamilyChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
