/*
 * Factory functions that each wrap one adapter constructor and pass the given list through
 * unchanged. Callers build protection adapters without naming their constructors.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.content.Context

import com.tuya.smart.homearmed.base.widget.adapter.entity.MultiItemEntity
import com.tuya.smart.homearmed.protection.bean.AbnormalDeviceBean
import com.tuya.smart.homearmed.protection.bean.ModeSettingDeviceTypeBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeStateBean
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean

import java.util.ArrayList

fun buildAbnormalDeviceAdapter(data: ArrayList<AbnormalDeviceBean>): AbnormalDeviceAdapter {
    return AbnormalDeviceAdapter(data)
}

fun buildBypassDeviceAdapter(data: ArrayList<AbnormalDeviceBean>): BypassDevicesAdapter {
    return BypassDevicesAdapter(data)
}

/**
 * type picks the mode of ArmedModeContactsAdapter. EMERGENCY_LIST (0) shows a next arrow, and
 * EMERGENCY_ORDER (1) shows a delete icon and a drag handle.
 */
fun buildEmergencyAdapter(
    type: Int,
    data: List<EmergencyContactBean?>
): ArmedModeContactsAdapter {
    return ArmedModeContactsAdapter(type, data)
}

/**
 * The context is handed to GatewayStateAdapter along with the gateway states.
 */
fun buildGatewayStateAdapter(
    context: Context, gatewayList: ArrayList<HomeStateBean>
): GatewayStateAdapter {
    return GatewayStateAdapter(context, gatewayList)
}

fun buildAlarmMsgAdapter(
    data: List<MultiItemEntity>
): AlarmExpendMsgAdapter {
    return AlarmExpendMsgAdapter(data)
}


fun buildDeviceListAdapter(data: ArrayList<ModeSettingDeviceTypeBean>):ModeSettingDeviceListAdapter {
    return ModeSettingDeviceListAdapter(data)
}
