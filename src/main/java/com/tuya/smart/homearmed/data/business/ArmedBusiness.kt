/*
 * Builds security API requests tied to a gid and passes each one, with a bean class, to
 * asyncArrayList, which reports a list of that bean to the listener. Both methods return nothing;
 * results arrive only through the listener.
 */
package com.tuya.smart.homearmed.data.business

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams
import com.tuya.smart.homearmed.data.bean.CoverBean
import com.tuya.smart.homearmed.data.bean.FavoriteBean

class ArmedBusiness : Business() {
    fun getCameraCovers(
        gid: Long,
        devId: ArrayList<String>,
        listener: Business.ResultListener<ArrayList<CoverBean>>
    ) {
        val apiParams: TuyaApiParams =
            ApiParams("tuya.m.security.camera.cover.get", "1.0")
        // Ties the request to the given gid.
        apiParams.setGid(gid)
        // The whole devId list goes into the post data under the key devIds.
        apiParams.putPostData("devIds", devId)
        asyncArrayList(
            apiParams, CoverBean::class.java,
            listener
        )
    }

    fun getFavoriteDevices(
        gid: Long,
        listener: Business.ResultListener<ArrayList<FavoriteBean>>
    ) {
        val apiParams: TuyaApiParams = ApiParams(
            "tuya.m.security.device.favorite.get",
            "1.0"
        )
        // No post data is added, so the request carries only the gid.
        apiParams.setGid(gid)
        asyncArrayList(
            apiParams, FavoriteBean::class.java,
            listener
        )
    }

}
