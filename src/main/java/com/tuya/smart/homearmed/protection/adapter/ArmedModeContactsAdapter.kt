/*
 * Lists emergency contacts in one of two modes, fixed by type at construction. In list mode each
 * row shows name, phone and a next arrow. In order mode a delete icon is shown, and the right icon
 * becomes a drag handle that starts a drag on the SwipeMenuRecyclerView. Clicks on the row root
 * and on the delete icon are registered for every row in either mode.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.tuya.smart.homearmed.base.widget.adapter.BaseQuickAdapter
import com.tuya.smart.homearmed.base.widget.adapter.BaseViewHolder
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView

/**
 * @des:  布防/撤防模式联系人列表
 */
class ArmedModeContactsAdapter(
    val type: Int,
    data: List<EmergencyContactBean?>
) : BaseQuickAdapter<EmergencyContactBean?, BaseViewHolder>(R.layout.protection_layout_emergency_item, data) {

    /**
     * Values for type; any value other than EMERGENCY_LIST takes the order-mode branch.
     */
    companion object {
        const val EMERGENCY_LIST = 0

        const val EMERGENCY_ORDER = 1
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder?, item: EmergencyContactBean?) {
        // The shown name is the first name and last name joined by one space.
        val name = StringBuilder().append(item?.firstName).append(" ").append(item?.lastName)
        helper?.setText(R.id.protection_emergency_name_tv, name.toString())
        helper?.setText(R.id.protection_emergency_phone_tv, item?.phone)
        if (type == EMERGENCY_LIST) {
            helper?.setImageResource(
                R.id.protection_emergency_right_tv,
                R.mipmap.protection_ic_next_arrow
            )
            helper?.setGone(R.id.protection_emergency_delete_iv, false)
        } else {
            helper?.setVisible(R.id.protection_emergency_delete_iv, true)

            helper?.getView<ImageView?>(R.id.protection_emergency_right_tv)
                .also {
                    it?.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                            // Only the press-down starts a drag. The recycler view this adapter is
                            // attached to must be a SwipeMenuRecyclerView, or the cast throws.
                            if (p1?.action == MotionEvent.ACTION_DOWN) {
                                (recyclerView as SwipeMenuRecyclerView).run {
                                    // startDrag receives the value that setTag returns when called
                                    // on this row's helper.
                                    startDrag(helper?.setTag(R.id.protection_emergency_right_tv, ""))
                                }
                            }
                            // Returning false leaves the touch unconsumed, so other handlers on
                            // the icon still receive it.
                            return false
                        }

                    })
                }

        }
        helper?.addOnClickListener(R.id.protection_emergency_root_rl)
        helper?.addOnClickListener(R.id.protection_emergency_delete_iv)
    }

}
