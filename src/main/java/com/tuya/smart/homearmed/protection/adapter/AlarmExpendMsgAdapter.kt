/*
 * Binds a mixed list of alarm title rows and alarm content rows, choosing the layout by each
 * item's itemType. Title rows show an alarm type and time. Content rows show a device and room
 * label, or pass false to setGone for the label's container when both names are empty.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.text.TextUtils

import com.tuya.smart.homearmed.base.widget.adapter.BaseMultiItemQuickAdapter
import com.tuya.smart.homearmed.base.widget.adapter.BaseViewHolder
import com.tuya.smart.homearmed.base.widget.adapter.entity.MultiItemEntity
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.bean.AlarmContentBean
import com.tuya.smart.homearmed.protection.bean.AlarmTitleBean

/**
 *@description 可展开的报警信息列表
 */
class AlarmExpendMsgAdapter(
    data: List<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
    data
) {
    init {
        // 1: title row, 2: content row
        addItemType(1, R.layout.protection_security_item_alarm_title_message)
        addItemType(2, R.layout.protection_security_item_alarm_message)
    }

    /**
     * Items are cast by itemType, so an item reporting type 1 must be an AlarmTitleBean and one
     * reporting type 2 an AlarmContentBean, or the cast throws.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity) {
        helper ?: return
        when (item.itemType) {
            1 -> {
                val bean = item as AlarmTitleBean
                helper.setText(R.id.homepage_item_alarm_type_tv, bean.title)
                helper.setText(R.id.homepage_item_alarm_time_tv, bean.createDate)
                // expandAll is called each time a title row is bound.
                expandAll()
            }
            2 -> {
                val bean = item as AlarmContentBean
                if (TextUtils.isEmpty(bean.deviceName) && TextUtils.isEmpty(bean.roomName)) {
                    helper.setGone(R.id.homepage_item_alarm_title_rl, false)
                } else {
                    helper.setGone(R.id.homepage_item_alarm_title_rl, true)
                    // Label rules: deviceName Sensor with roomName Hall gives Sensor[Hall]. An
                    // empty deviceName gives just Hall, and an empty roomName gives just Sensor.
                    val sb = StringBuilder()
                    if (!TextUtils.isEmpty(bean.deviceName)) {
                        sb.append(bean.deviceName)
                        if (!TextUtils.isEmpty(bean.roomName)) {
                            sb.append("[").append(bean.roomName).append("]")
                        }
                    } else sb.append(bean.roomName)
                    helper.setText(R.id.homepage_item_alarm_title_tv, sb.toString())
                }
            }
        }
    }
}
