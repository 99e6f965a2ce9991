/*
 * Shows devices grouped by location in an expandable list and lets the user select devices one at
 * a time or a whole group at once. Selection lives only in the checkedDeviceIds set handed in by
 * the caller, which the adapter changes in place, so the caller reads the same set to get the
 * result. Group and child views draw their check state from that set. Click handlers add or remove
 * ids and then call notifyDataSetChanged, so every row redraws from the set. refresh replaces the
 * list contents in place.
 */
package com.tuya.smart.message.base.adapter.nodisturb

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.message.R
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean
import com.tuya.smart.uispecs.component.CheckBoxWithAnim
import unnamed.ClickTracker

/**
 * mBeans and checkedDeviceIds are both held by reference, so refresh clears and refills the
 * caller's own list object.
 */
class NodisturbDeviceAdapter(private val mContext: Context, private val mBeans: ArrayList<NodisturbDevicesBean>, private val checkedDeviceIds: MutableSet<String>) : BaseExpandableListAdapter() {

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupCount(): Int {
        return mBeans.size
    }

    /**
     * Throws for an out-of-range group, while getChildView and getGroupView guard their indexes
     * instead.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return mBeans[groupPosition].devices.size
    }

    override fun getGroup(groupPosition: Int): NodisturbDevicesBean {
        return mBeans[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): NodisturbDevicesBean.DeviceBean {
        return mBeans[groupPosition].devices[childPosition]
    }

    /**
     * Ids are plain positions, and child ids ignore the group, so children of different groups
     * share ids.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Returns null when the group or child position is outside the current data.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        if (mBeans.size > groupPosition) {
            val family = mBeans[groupPosition]
            val mList = family.devices
            if (mList.size > childPosition) {
                val deviceViewHolder: DeviceViewHolder
                var view = convertView
                // A new row is inflated and tagged with its holder once, and recycled rows reuse
                // that holder so binds skip findViewById.
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.personal_item_nodisturb_device, parent, false)
                    deviceViewHolder = DeviceViewHolder(view)
                    view!!.tag = deviceViewHolder
                } else {
                    deviceViewHolder = view.tag as DeviceViewHolder
                }
                deviceViewHolder.noDisturbDeviceName.text = mList[childPosition].deviceName

                // A null or empty icon URL shows the default drawable; otherwise Fresco loads the
                // URI with animations auto-playing.
                if (!TextUtils.isEmpty(mList[childPosition].deviceIcon)) {
                    val uri = Uri.parse(mList[childPosition].deviceIcon)
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build()
                    deviceViewHolder.noDisturbDeviceIcon.controller = controller
                } else {
                    deviceViewHolder.noDisturbDeviceIcon.setActualImageResource(R.drawable.nodisturb_icon_default)
                }

                val deviceId = mList[childPosition].devId
                // The check state is set from the shared set on every bind, so a recycled row
                // never keeps the previous device's state.
                if (checkedDeviceIds.contains(deviceId)) {
                    deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(true, false)
                } else {
                    deviceViewHolder.noDisturbDeviceSelectIcon.setChecked(false, false)
                }

                // The listener is replaced on each bind and toggles the device's membership in the
                // set: present ids are removed, absent ids are added.
                deviceViewHolder.noDisturbDeviceLayout.setOnClickListener { view1: View ->
                    val deviceId1 = mList[childPosition].devId
                    if (checkedDeviceIds.contains(deviceId1)) {
                        checkedDeviceIds.remove(deviceId1)
                    } else {
                        checkedDeviceIds.add(deviceId1)
                    }
                    // The full redraw also updates the group's check box, which depends on all of
                    // its children.
                    notifyDataSetChanged()
                    ClickTracker.track(view1)
                }
                return view
            }
        }
        return null
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        if (mBeans.size > groupPosition) {
            var mView = convertView
            val holder: DeviceFamilyViewHolder
            if (mView == null) {
                mView = LayoutInflater.from(mContext).inflate(R.layout.personal_item_nodisturb_device_family, parent, false)
                holder = DeviceFamilyViewHolder(mView)
                mView!!.tag = holder
            } else {
                holder = mView.tag as DeviceFamilyViewHolder
            }

            // The arrow sits at 0 degrees when the group is expanded and 180 degrees when it is
            // collapsed.
            if (isExpanded) {
                holder.noDisturbFamilyPullIcon.rotation = 0f
            } else {
                holder.noDisturbFamilyPullIcon.rotation = 180f
            }

            holder.noDisturbFamilyName.text = mBeans[groupPosition].locationName
            // The click handler uses this captured value. It stays current because every change
            // calls notifyDataSetChanged, which rebinds the view.
            val isSelect = isGroupViewSelected(mBeans[groupPosition])
            if (isSelect) {
                holder.noDisturbFamilyCheckedIcon.setChecked(true, false)
            } else {
                holder.noDisturbFamilyCheckedIcon.setChecked(false, false)
            }

            holder.noDisturbFamilyCheckedIcon.setOnClickListener { v: View? ->
                val family1 = mBeans[groupPosition]
                // Example: with devices A and B and only A checked, isSelect is false, so a click
                // adds B; the next click sees all selected and removes both.
                if (isSelect) {
                    for (bean in family1.devices) {
                        if (checkedDeviceIds.contains(bean.devId)) {
                            checkedDeviceIds.remove(bean.devId)
                        }
                    }
                } else {
                    for (bean in family1.devices) {
                        if (!checkedDeviceIds.contains(bean.devId)) {
                            checkedDeviceIds.add(bean.devId)
                        }
                    }
                }
                notifyDataSetChanged()
                ClickTracker.track(v)
            }

            return mView
        }
        return null
    }

    /**
     * True only when every device id in the group is in the set, so a group with no devices counts
     * as selected.
     */
    private fun isGroupViewSelected(bean: NodisturbDevicesBean): Boolean {
        for (childBean in bean.devices) {
            if (!checkedDeviceIds.contains(childBean.devId)) {
                return false
            }
        }
        return true
    }

    /**
     * beans must be a different object from the list given to the constructor, because clear runs
     * first. Ids already in checkedDeviceIds are kept even if their devices are gone.
     */
    fun refresh(beans: ArrayList<NodisturbDevicesBean>) {
        mBeans.clear()
        mBeans.addAll(beans)
        notifyDataSetChanged()
    }

    internal class DeviceViewHolder(view: View) {
        val noDisturbDeviceLayout: RelativeLayout = view.findViewById(R.id.rl_nodisturb_device)
        val noDisturbDeviceSelectIcon: CheckBoxWithAnim = view.findViewById(R.id.iv_nodisturb_device_check)
        val noDisturbDeviceName: TextView = view.findViewById(R.id.tv_device_name)
        val noDisturbDeviceIcon: SimpleDraweeView = view.findViewById(R.id.iv_device_icon)

        init {
            // Taps pass through the check box to the row layout, whose listener toggles the
            // device.
            noDisturbDeviceSelectIcon.isClickable = false
        }
    }

    internal class DeviceFamilyViewHolder(view: View) {
        val noDisturbFamilyCheckedIcon: CheckBoxWithAnim = view.findViewById(R.id.iv_nodisturb_family_check)
        val noDisturbFamilyName: TextView = view.findViewById(R.id.tv_device_family_name)
        val noDisturbFamilyPullIcon: ImageView = view.findViewById(R.id.iv_family_push_pull_icon)

        init {
            // getGroupView later sets a click listener on this box, which makes it clickable
            // again, so a group is toggled by tapping the box itself.
            noDisturbFamilyCheckedIcon.isClickable = false
        }
    }
}
