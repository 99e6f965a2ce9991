/*
 * Shows a dropdown popup listing configuration modes beside an anchor view and reports which one
 * the user picks. The constructor wraps each ConfigMode in a ConfigModeWrap with a selection flag
 * and marks the entry at defaultIndex. It then binds that shared list to the RecyclerView adapter.
 * The adapter's click callback updates selectedIndex, calls the listener only when the choice
 * changes, and closes the popup. Each show call builds a new PopupWindow sized from the measured
 * list and dims the activity's root view until the popup is dismissed.
 */
package com.tuya.smart.activator.ui.body.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.ui.adapter.ChangeConfigWayAdapter
import com.tuya.smart.activator.ui.kit.extension.dp2px
import com.tuya.smart.activator.ui.kit.utils.applyDim
import com.tuya.smart.activator.ui.kit.utils.clearDim
import com.tuya.smart.activator.ui.kit.viewutil.DividerItemDecoration
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.util.DrawableUtils

import unnamed.ContextColorResolver

class SwitchConfigWayWindow @JvmOverloads constructor(
    val context: Context,
    configModes: List<ConfigMode>,
    defaultIndex: Int = 0
) {
    /**
     * Popup from the latest show call, kept so a list click can dismiss it; before the first show
     * it is null and a click only updates the selection.
     */
    private var mPopupWindow: PopupWindow? = null
    private var mListener: ((index: Int) -> Unit)? = null
    private val mRootView =
        View.inflate(context, R.layout.activator_wifi_change_config_way_popup_window, null)

    /**
     * The adapter holds this same list, so flipping an isSelected flag changes nothing on screen
     * until the adapter is notified.
     */
    private val mConfigModes: ArrayList<ConfigModeWrap> = ArrayList()
    private val mAdapter = ChangeConfigWayAdapter(mConfigModes)

    /**
     * The setter clears the old entry's flag, sets the new one, redraws, and only then stores the
     * value; both indices must be within mConfigModes or the list access throws. Example: moving
     * from 0 to 2 unsets entry 0 and sets entry 2.
     */
    var selectedIndex = defaultIndex
        set(value) {
            mConfigModes[field].isSelected = false
            mConfigModes[value].isSelected = true
            mAdapter.notifyDataSetChanged()
            field = value
        }
    
    init {
        mConfigModes.addAll(convertToWrapList(configModes))
        // Kotlin does not run the setter for the initial value, so the first flag is set here; an
        // empty configModes list throws at this line.
        mConfigModes[selectedIndex].isSelected = true
        // If the drawable cannot be resolved, let is skipped and null is passed, which leaves the
        // layout without a background.
        mRootView.findViewById<LinearLayout>(R.id.linearLayout).setBackgroundDrawable(
            ContextColorResolver.resolveDrawable(
                context,
                R.drawable.config_wifi_change_config_way_popup_window_bg
            )?.let { DrawableUtils.tintDrawable(it, TyTheme.B3) }
        )
        mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(DividerItemDecoration.VERTICAL))
            this.adapter = mAdapter
        }
        mAdapter.apply {
            setOnClickListener {
                // Clicking the entry that is already selected fires no callback but still closes
                // the popup.
                if (it != selectedIndex) {
                    selectedIndex = it
                    mListener?.invoke(selectedIndex)
                }
                mPopupWindow?.dismiss()
            }
        }
    }

    private fun convertToWrapList(configModes: List<ConfigMode>): List<ConfigModeWrap> {
        val wrapList = ArrayList<ConfigModeWrap>()
        configModes.forEach {
            wrapList.add(ConfigModeWrap(it, false))
        }
        return wrapList
    }

    fun setOnClickListener(listener: (index: Int) -> Unit) {
        mListener = listener
    }

    fun show(anchor: View) {
        // Zero measure specs mean UNSPECIFIED, so the list reports its natural size, and the popup
        // takes that size; 11dp is added on top of the list's height.
        mRootView.measure(0, 0)
        val windowWidth = mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredWidth
        val windowHeight = mRootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredHeight + 11.dp2px(context)
        (mRootView.parent as? ViewGroup)?.removeView(mRootView)
        val popupWindow = PopupWindow(windowWidth, windowHeight)
        popupWindow.contentView = mRootView
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        val container = (context as Activity).window.decorView.rootView as ViewGroup
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The popup's right edge lands at anchor.left − anchor.width + 25dp. Example: width 200px,
        // anchor 40px, 25dp = 75px gives xoff −165, so the right edge sits at anchor.left + 35.
        popupWindow.showAsDropDown(anchor, -(windowWidth + anchor.width - 25.dp2px(context)), 25.dp2px(context))
        // Every way of dismissing (outside touch, back, item click) runs this listener, which
        // removes the dim applied below.
        popupWindow.setOnDismissListener(PopupWindow.OnDismissListener {
            clearDim(container)
        })
        applyDim(container, 0.5f)
        mPopupWindow = popupWindow
    }

    /**
     * The selection flag is mutable and changed in place by the selectedIndex setter, so the
     * adapter sees it without a new list.
     */
    data class ConfigModeWrap(
        val model: ConfigMode,
        var isSelected: Boolean
    )

    data class ConfigMode(
        val title: String,
        val desc: String,
        val linkMode: Int)
}
