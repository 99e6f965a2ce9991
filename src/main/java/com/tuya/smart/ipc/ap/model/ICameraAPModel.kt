package com.tuya.smart.ipc.ap.model

import com.tuya.smart.ipc.ap.bean.APBean

/**
 * The camera's access-point mode: ask for it (answer 2104), switch it (answer 2105).
 */
interface ICameraAPModel {
    fun checkAPModel()

    fun enableAPModel(apBean: APBean)

    val aPModel: APBean?

    val isSupportApSyncTime: Boolean?

    fun isConnect(): Boolean

    fun isInitCamera(): Boolean

    fun onDestroy()
}
