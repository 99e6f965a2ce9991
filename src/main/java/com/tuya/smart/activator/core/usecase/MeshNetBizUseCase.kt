/*
 * Finds a BLE mesh for a home, or creates one. The search goes from the cached HomeBean mesh list,
 * to the server's mesh list, and finally to creating a new mesh. In every path the first mesh
 * found is returned, and SDK errors are passed to the caller's callback unchanged.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback
import com.tuya.smart.sdk.bean.BlueMeshBean

object MeshNetBizUseCase {

    const val TAG = "MeshNetBizUseCase"

    /**
     * Creates a mesh with the given name under the home and relays the SDK result one-to-one.
     */
    fun createMesh(homeId: Long, meshName: String, callBack: IDataCallBack<BlueMeshBean>) {
        TuyaHomeSdk.newHomeInstance(homeId).createBlueMesh(meshName, object : ITuyaResultCallback<BlueMeshBean> {
            override fun onError(errorCode: String, errorMsg: String) {
                callBack.onError(errorCode, errorMsg)
            }

            override fun onSuccess(blueMeshBean: BlueMeshBean) {
                callBack.onSuccess(blueMeshBean)
            }

        })
    }


    fun queryAndCreateMeshNetwork(homeId: Long, callBack: IDataCallBack<BlueMeshBean>) {
        val homeSdk = TuyaHomeSdk.newHomeInstance(homeId)
        // A missing home instance or HomeBean is reported with code "110", and no request is made.
        if (homeSdk == null || homeSdk.getHomeBean() == null) {
            callBack.onError("110", "home is not exist")
            return
        }
        // The name is built from seconds since the epoch; for example, 1234567 ms gives
        // "tymesh1234". It is computed up front but used only when a new mesh has to be created.
        val meshName = "tymesh" + System.currentTimeMillis() / 1000
        //根据meshList数量判断是否已经创建
        val meshList = homeSdk.getHomeBean().getMeshList()
        // A non-empty cached list returns its first mesh without any network call.
        if (meshList != null && meshList.isNotEmpty()) {
            callBack.onSuccess(meshList[0])
        } else {
            TuyaHomeSdk.getMeshInstance()
                .requestMeshList(homeId, object : IRequestMeshListCallback {

                    override fun onError(errorCode: String, errorMsg: String) {
                        callBack.onError(errorCode, errorMsg)
                    }

                    override fun onSuccess(blueMeshBeans: ArrayList<BlueMeshBean>?) {
                        // If the server list is null or empty, a mesh is created; otherwise the
                        // first mesh from the server is returned.
                        if (blueMeshBeans != null && blueMeshBeans.isNotEmpty()) {
                            callBack.onSuccess(blueMeshBeans[0])
                        } else {
                            createMesh(homeId, meshName, callBack)
                        }
                    }
                })
        }
    }

}
