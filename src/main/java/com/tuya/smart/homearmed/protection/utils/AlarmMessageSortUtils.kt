/*
 * Turns a list of alarm messages into a display list. sort keeps only the newest message of each
 * known type. It then orders them in three groups: fire smoke, fire CO and gas; then burglary and
 * the SOS variants; then water leak. Each of the first two groups is ordered newest first, and in
 * the preview environment the DEFAULT messages are appended. getAlarmMessages then builds one
 * title entry per message with a sub-item for each device. Device and room names are looked up
 * through TuyaHomeSdk, and empty strings are used when a lookup fails.
 */
package com.tuya.smart.homearmed.protection.utils

import android.text.format.DateFormat

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.base.widget.adapter.entity.MultiItemEntity
import com.tuya.smart.homearmed.protection.bean.AlarmContentBean
import com.tuya.smart.homearmed.protection.bean.AlarmTitleBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.syteno.stencil.app.ApiConfig

import java.util.Date

import unnamed.AppEnvironment

object AlarmMessageSortUtils {

    const val P1_FIRE_SMOKE = "FIRE_SMOKE"
    const val P1_FIRE_CO = "FIRE_CO"
    const val P1_GAS = "GAS"
    const val P2_SOS = "SOS"
    const val P2_BURGLARY = "BURGLARY"
    const val P3_WATER_LEAK = "WATER_LEAK"
    const val P2_SOS_EMERGENCY = "EMERGENCY"
    const val P2_SOS_PANIC = "PANIC"
    const val P2_SOS_FIRE = "FIRE"
    const val DEFAULT = "DEFAULT"

    /**
     * Keeps the message with the larger gmtCreate under each key. On a tie the message seen first
     * stays, because the comparison is strict. The same map is changed and returned, so
     * reassigning it in sort has no other effect.
     */
    private fun insertOnlyKeyAlarmMessage(
        map: MutableMap<String, AlarmMessageBean>,
        key: String,
        currentBean: AlarmMessageBean
    ):MutableMap<String, AlarmMessageBean>{
        if(map.containsKey(key)){
            val bean = map.get(key)
            if(bean!!.gmtCreate < currentBean.gmtCreate){
                map.put(key,currentBean)
            }
        }else{
            map.put(key,currentBean)
        }
        return map
    }

    /**
     * Builds a new list and leaves the input unchanged. For example, two GAS messages at times 5
     * and 9 and one BURGLARY at 7 give [GAS@9, BURGLARY@7].
     */
    fun sort(list: ArrayList<AlarmMessageBean>): ArrayList<AlarmMessageBean> {
        val alarmMessages = ArrayList<AlarmMessageBean>()
        var map = mutableMapOf<String, AlarmMessageBean>()

        // 对报警消息进行分类存储
        for (i in 0..list.size - 1) {
            // Types other than these nine, including DEFAULT, are not stored. An empty list makes
            // the range 0..-1, so the loop does not run.
            when (list.get(i)?.type) {
                P1_GAS -> {
                    map = insertOnlyKeyAlarmMessage(map,P1_GAS, list.get(i))
                }
                P1_FIRE_CO -> {
                    map = insertOnlyKeyAlarmMessage(map,P1_FIRE_CO, list.get(i))
                }
                P1_FIRE_SMOKE -> {
                    map = insertOnlyKeyAlarmMessage(map,P1_FIRE_SMOKE, list.get(i))
                }
                P2_BURGLARY -> {
                    map = insertOnlyKeyAlarmMessage(map,P2_BURGLARY, list.get(i))
                }
                P2_SOS_FIRE -> {
                    map = insertOnlyKeyAlarmMessage(map,P2_SOS_FIRE, list.get(i))
                }
                P2_SOS_PANIC -> {
                    map = insertOnlyKeyAlarmMessage(map,P2_SOS_PANIC, list.get(i))
                }
                P2_SOS_EMERGENCY -> {
                    map = insertOnlyKeyAlarmMessage(map,P2_SOS_EMERGENCY, list.get(i))
                }
                P2_SOS -> {
                    map = insertOnlyKeyAlarmMessage(map,P2_SOS, list.get(i))
                }
                P3_WATER_LEAK -> {
                    map = insertOnlyKeyAlarmMessage(map,P3_WATER_LEAK, list.get(i))
                }
            }
        }

        val p1Messages = ArrayList<AlarmMessageBean>()
        if (map.containsKey(P1_FIRE_SMOKE)) {
            p1Messages.add(map.get(P1_FIRE_SMOKE)!!)
        }
        if (map.containsKey(P1_FIRE_CO)) {
            p1Messages.add(map.get(P1_FIRE_CO)!!)
        }
        if (map.containsKey(P1_GAS)) {
            p1Messages.add(map.get(P1_GAS)!!)
        }
        // Orders by gmtCreate from newest to oldest: -1 puts bean1 first when it is newer, and 0
        // on equal times. With smoke at 3 and gas at 8 the result is [gas, smoke].
        if (p1Messages.size > 1) {
            p1Messages.sortWith(kotlin.Comparator { bean1, bean2 ->
                val time1 = bean1?.gmtCreate ?: 0
                val time2 = bean2?.gmtCreate ?: 0
                val time3 = bean1?.gmtCreate ?: 0
                if (time1 > time2) {
                    -1
                } else if (time3 == bean2?.gmtCreate ?: 0) {
                    0
                } else {
                    1
                }
            })
        }
        alarmMessages.addAll(p1Messages)

        // The add order here only decides how equal times are placed, since the group is then
        // sorted by time.
        val p2Messages = ArrayList<AlarmMessageBean>()
        if (map.containsKey(P2_BURGLARY)) {
            p2Messages.add(map.get(P2_BURGLARY)!!)
        }
        if(map.containsKey(P2_SOS_EMERGENCY)){
            p2Messages.add(map.get(P2_SOS_EMERGENCY)!!)
        }
        if(map.containsKey(P2_SOS_FIRE)){
            p2Messages.add(map.get(P2_SOS_FIRE)!!)
        }
        if(map.containsKey(P2_SOS_PANIC)){
            p2Messages.add(map.get(P2_SOS_PANIC)!!)
        }
        if(map.containsKey(P2_SOS)){
            p2Messages.add(map.get(P2_SOS)!!)
        }
        if (p2Messages.size > 1) {
            p2Messages.sortWith(kotlin.Comparator { bean1, bean2 ->
                val time1 = bean1?.gmtCreate ?: 0
                val time2 = bean2?.gmtCreate ?: 0
                val time3 = bean1?.gmtCreate ?: 0
                if (time1 > time2) {
                    -1
                } else if (time3 == bean2?.gmtCreate ?: 0) {
                    0
                } else {
                    1
                }
            })
        }
        alarmMessages.addAll(p2Messages)

        // Water leak stands alone, so no sort is needed.
        if (map.containsKey(P3_WATER_LEAK)) {
            alarmMessages.add(map.get(P3_WATER_LEAK)!!)
        }
        // In preview, every DEFAULT message is appended in input order, with no reduction to the
        // newest.
        if (AppEnvironment.getEnvConfig() == ApiConfig.EnvConfig.PREVIEW) {
            for (i in 0..list.size - 1) {
                if (list.get(i).type == DEFAULT) {
                    alarmMessages.add(list.get(i))
                }
            }
        }
        return alarmMessages
    }

    /**
     * Produces exactly one title entry per input message, in input order.
     */
    fun getAlarmMessages(list: ArrayList<AlarmMessageBean>): List<MultiItemEntity> {
        val res = ArrayList<MultiItemEntity>()
        for (i in 0..list.size-1) {
            val alarmTitleBean = AlarmTitleBean()
            alarmTitleBean.setTitle(list.get(i).typeDesc)
            if (list.get(i).deviceIds != null && list.get(i).deviceIds!!.size > 0) {
                for (j in 0..list.get(i).deviceIds!!.size - 1) {
                    val alarmContentBean = AlarmContentBean()
                    val device = list.get(i).deviceIds!!.get(j)
                    alarmContentBean.deviceId = device
                    // When the device is missing but its room is found, the device name is empty
                    // while the room fields are filled. roomId is set only when a room is found.
                    var createDate = 0L
                    if (TuyaHomeSdk.getDataInstance() != null) {
                        val deviceBean =
                            TuyaHomeSdk.getDataInstance()!!.getDeviceBean(device)
                        if (deviceBean != null) {
                            alarmContentBean.deviceName = deviceBean!!.name
                        } else {
                            alarmContentBean.setDeviceName("")
                        }
                        val deviceRoomBean =
                            TuyaHomeSdk.getDataInstance()!!.getDeviceRoomBean(device)
                        if (deviceRoomBean != null) {
                            alarmContentBean.roomName = deviceRoomBean!!.name
                            alarmContentBean.roomId = deviceRoomBean!!.roomId.toString()
                        } else {
                            alarmContentBean.setRoomName("")
                        }
                    } else {
                        alarmContentBean.setDeviceName("")
                        alarmContentBean.setRoomName("")
                    }
                    // The same message time is written on every pass through the device loop. It
                    // is formatted in the device's local time zone.
                    createDate = list.get(i).getGmtCreate()
                    alarmTitleBean.setCreateDate(
                        DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(createDate))
                            .toString()
                    )
                    alarmTitleBean.addSubItem(alarmContentBean)
                }
            } else {
                // A message without device ids still gets one placeholder sub-item, with empty
                // names and no deviceId.
                val alarmContentBean = AlarmContentBean()
                alarmContentBean.setRoomName("")
                alarmContentBean.setDeviceName("")
                val createDate = list.get(i).getGmtCreate()
                alarmTitleBean.setCreateDate(
                    DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(createDate))
                        .toString()
                )
                alarmTitleBean.addSubItem(alarmContentBean)
            }
            res.add(alarmTitleBean)
        }
        return res
    }
}
