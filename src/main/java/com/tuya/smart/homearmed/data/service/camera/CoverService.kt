/*
 * Turns ArmedBusiness's callback-based camera cover request into a suspending call that returns a
 * Resource. getCameraCovers suspends the caller until the listener fires. onDestroy passes
 * teardown to the shared business object.
 */
package com.tuya.smart.homearmed.data.service.camera

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.homearmed.data.bean.CoverBean
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.business.ArmedBusiness
import com.tuya.smart.homearmed.data.service.ICameraService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CoverService : ICameraService {

    val armedBusiness = ArmedBusiness()

    override suspend fun getCameraCovers(
        gid: Long,
        devId: ArrayList<String>
    ): Resource<ArrayList<CoverBean>> = suspendCoroutine {
        // No devices: answer with an empty list without a request
        if (devId.isNullOrEmpty()) {
            it.resume(Resource.success(result = arrayListOf()))
            // The return ends the block here so that no request is sent and the continuation is
            // not resumed a second time, which suspendCoroutine rejects with an exception.
            return@suspendCoroutine
        }
        armedBusiness.getCameraCovers(gid, devId, object : Business.ResultListener<ArrayList<CoverBean>> {
            override fun onFailure(
                bizCode: BusinessResponse?,
                result: ArrayList<CoverBean>?,
                error: String?
            ) {
                // The error string is ignored. Code and message come from bizCode and are both
                // null when bizCode is null.
                it.resume(Resource.error(code = bizCode?.errorCode, msg = bizCode?.errorMsg))
            }

            override fun onSuccess(
                bizCode: BusinessResponse,
                result: ArrayList<CoverBean>?,
                error: String?
            ) {
                // A null result is passed through unchanged.
                it.resume(Resource.success(result = result))
            }
        })
    }

    override fun onDestroy() {
        armedBusiness.onDestroy()
    }

}
