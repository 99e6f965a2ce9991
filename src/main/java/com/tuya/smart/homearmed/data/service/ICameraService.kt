/*
 * Declares a suspending lookup of covers for a list of device ids in home gid, wrapped in a
 * Resource.
 */
package com.tuya.smart.homearmed.data.service

import com.tuya.smart.homearmed.data.bean.CoverBean
import com.tuya.smart.homearmed.data.bean.Resource

interface ICameraService : IService {
    suspend fun getCameraCovers(gid: Long, devId: ArrayList<String>): Resource<ArrayList<CoverBean>>
}
