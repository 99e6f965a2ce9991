/*
 * Finds the sig mesh network of a home, creating one when none exists, and delivers it through an
 * IDataCallBack. queryAndCreateSigMeshNetwork checks the home's cached sigMeshList first, then
 * asks the SDK for the list, and only when that list is also empty falls through to createSigMesh
 * with the same callback.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback
import com.tuya.smart.sdk.bean.SigMeshBean

internal object SigMeshNetBizUseCase {

    /**
     * 创建 blue mesh 网络
     */
    fun createSigMesh(homeId: Long, callBack: IDataCallBack<SigMeshBean>) {
        // Passes the created network or the error code and message to the caller unchanged.
        TuyaHomeSdk.newHomeInstance(homeId).createSigMesh(object : ITuyaResultCallback<SigMeshBean> {
            override fun onSuccess(sigMeshBean: SigMeshBean) {
                callBack.onSuccess(sigMeshBean)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                callBack.onError(errorCode, errorMsg)
            }
        })
    }

    /**
     * 查询 blue mesh 网络，如果不存在，则创建
     */
    fun queryAndCreateSigMeshNetwork(homeId: Long, callBack: IDataCallBack<SigMeshBean>) {
        val currentHome = TuyaHomeSdk.newHomeInstance(homeId)
        // A missing home or home bean reports error "110" and requests nothing.
        if (currentHome?.homeBean == null) {
            callBack.onError("110", "home is not exist")
            return
        }
        val homeBean = currentHome.homeBean
        val meshBeanList = homeBean.sigMeshList
        // Only the first cached network is used; any further entries are ignored.
        if (meshBeanList.isNotEmpty()) {
            callBack.onSuccess(meshBeanList[0])
        } else {
            TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(homeId, object : IRequestSigMeshListCallback {
                override fun onSuccess(list: ArrayList<SigMeshBean>?) {
                    // An empty remote list leads to createSigMesh, so the caller receives the
                    // newly created network as its result.
                    if (list!!.isNotEmpty()) {
                        callBack.onSuccess(list[0])
                    } else {
                        createSigMesh(homeId, callBack)
                    }
                }

                override fun onError(errorCode: String, error: String) {
                    callBack.onError(errorCode, error)
                }
            })
        }

    }

}
