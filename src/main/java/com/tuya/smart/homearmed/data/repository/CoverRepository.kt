/*
 * Gives LiveData access to camera cover lists through a lazily built CoverService. Each request is
 * a fresh NetworkResource that starts fetching when the method is called.
 */
package com.tuya.smart.homearmed.data.repository

import androidx.lifecycle.LiveData
import com.tuya.smart.homearmed.data.NetworkResource
import com.tuya.smart.homearmed.data.bean.CoverBean
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.camera.CoverService

class CoverRepository : IRepository {

    private val mCoverService by lazy {
        CoverService()
    }

    /**
     * devIds is captured by reference, so changing the list before the fetch runs changes what is
     * sent.
     */
    fun getCameraCoverList(
        gid: Long,
        devIds: ArrayList<String>
    ): LiveData<Resource<ArrayList<CoverBean>>> {
        return object : NetworkResource<ArrayList<CoverBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<CoverBean>> {
                return mCoverService.getCameraCovers(gid, devIds)
            }
        }.asLiveData()
    }

    override fun onDestroy() {
        mCoverService.onDestroy()
    }
}
