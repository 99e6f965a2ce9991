/*
 * Top-level helpers that find one room's name by id and list all room names in order.
 */
package com.tuya.smart.scene.edit.utils

import com.tuya.smart.home.sdk.bean.RoomBean

fun getRoomNameById(roomBeans: List<RoomBean>, roomId: Long): String? {
    return roomBeans.find { it.roomId == roomId }?.name
}

fun toString(roomBeans: List<RoomBean>): List<String> {
    return roomBeans.map { it.name }
}
