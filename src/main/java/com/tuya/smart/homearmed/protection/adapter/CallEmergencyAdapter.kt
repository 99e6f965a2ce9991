/*
 * Lists alarm contacts with name and phone number, and registers a click on each row's phone
 * container.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.text.TextUtils

import com.tuya.smart.homearmed.base.widget.adapter.BaseQuickAdapter
import com.tuya.smart.homearmed.base.widget.adapter.BaseViewHolder
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean

class CallEmergencyAdapter(
    data: List<AlarmContactBean?>?
) :
    BaseQuickAdapter<AlarmContactBean, BaseViewHolder>(R.layout.protection_item_call_phone_layout, data) {
    override fun convert(helper: BaseViewHolder?, item: AlarmContactBean) {
        helper?.run {
            setText(R.id.homepage_item_username_tv, item.name)
            // The area code is prefixed with a dash only when present: areaCode 1 and phone 555
            // show 1-555, while an empty areaCode shows just 555.
            setText(R.id.homepage_item_phone_tv, if (TextUtils.isEmpty(item.areaCode))
                item.phone else "${item.areaCode}-${item.phone}")
            addOnClickListener(R.id.homepage_alarm_phone_rl)
        }
    }
}
