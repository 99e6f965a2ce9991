/*
 * Loads and edits the acquaintance faces of the current home through AIBusiness. It covers their
 * list, the count of unconfirmed faces, the device's AI service state, and deleting or merging
 * faces. Each request reports success through the base model's resultSuccess under one of the
 * companion codes, and a failure posts nothing. The face list is converted to FaceDetectItem
 * objects and kept in one list that each new load replaces. onDestroy releases the AIBusiness
 * instance.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

class FaceRecognitionModel(context: Context, devId: String, handler: SafeHandler) : BaseFaceModel(context, devId, handler) {

    companion object {
        const val TAG = "FaceRecognitionModel"
        const val MSG_AI_GET_FACE_NUM_SUCCESS = 100
        const val MSG_AI_GET_FACE_LIST_SUCCESS = 101
        const val MSG_AI_GET_SERVICE_SUCCESS = 102
        const val MSG_AI_DELETE_FACE_SUCCESS = 104
        const val MSG_AI_MERGE_FACE_SUCCESS = 105
        const val MSG_AI_UPDATE_FACE_LIST_SUCCESS = 106
    }

    /**
     * One instance is reused: each successful load clears and refills it and posts that same
     * object, so a receiver that keeps the reference sees its contents replaced by the next load.
     */
    private var faceDetectItemList = arrayListOf<FaceDetectItem>()
    private val aiBusiness: AIBusiness = AIBusiness()

    /**
     * Copies name, path, id, type and encryption from the bean and marks every new item with
     * STATUS.UNDERMINED.
     */
    private fun convertAcquaintanceToFaceDetectItem(acquaintanceFaceBean: AquaintanceFaceBean): FaceDetectItem {
        val item = FaceDetectItem(
            acquaintanceFaceBean.name, acquaintanceFaceBean.path,
            FaceDetectItem.STATUS.UNDERMINED, acquaintanceFaceBean.id, acquaintanceFaceBean.type,
            acquaintanceFaceBean.encryption
        )
        return item
    }

    fun deleteFace(faceIds: String) {
        aiBusiness.deleteAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResult: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                resultSuccess(MSG_AI_DELETE_FACE_SUCCESS, 0)
            }

            override fun onFailure(bizResult: BusinessResponse?, aBoolean: Boolean?, s: String?) {

            }
        })
    }

    fun getFaceList(from: Int) {
        // The first argument is always 0 here; from only chooses which message code reports the
        // result.
        aiBusiness.getAquaintanceFace(0, FamilyManagerUtils.getCurrentHomeId(), object : Business.ResultListener<ArrayList<AquaintanceFaceBean>> {
            override fun onSuccess(bizResult: BusinessResponse?, aquaintanceFaceBeans: ArrayList<AquaintanceFaceBean>?, s: String?) {
                faceDetectItemList.clear()
                // A null bean list leaves the cleared list empty, and that empty list is still
                // posted.
                aquaintanceFaceBeans?.forEach {
                    faceDetectItemList.add(convertAcquaintanceToFaceDetectItem(it))
                }
                // from == 0 reports an initial load; any other value, such as 1, reports a refresh
                // under MSG_AI_UPDATE_FACE_LIST_SUCCESS.
                if (from == 0) {
                    resultSuccess(MSG_AI_GET_FACE_LIST_SUCCESS, faceDetectItemList)
                } else {

                    resultSuccess(MSG_AI_UPDATE_FACE_LIST_SUCCESS, faceDetectItemList)
                }

            }

            override fun onFailure(bizResult: BusinessResponse?, aquaintanceFaceBeans: ArrayList<AquaintanceFaceBean>?, s: String?) {

            }
        })
    }

    fun getFaceNum() {
        aiBusiness.getUnConfirmFaceCount(FamilyManagerUtils.getCurrentHomeId(), object : Business.ResultListener<JSONObject> {
            override fun onSuccess(bizResult: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                val count = jsonObject?.getInteger("count")
                // If the response or its count field is null, no message is posted.
                count?.let { resultSuccess(MSG_AI_GET_FACE_NUM_SUCCESS, it) }
            }

            override fun onFailure(bizResult: BusinessResponse?, jsonObject: JSONObject?, s: String?) {

            }

        })
    }

    fun getServiceState() {

        // This request is keyed by the device id held by the base model, unlike the others, which
        // use the current home id.
        aiBusiness.getAIServiceStatue(mDeviceBean.devId, object : Business.ResultListener<FaceServiceStatueBean> {
            override fun onFailure(bizResult: BusinessResponse?, statueBean: FaceServiceStatueBean?, s: String?) {

            }

            override fun onSuccess(bizResult: BusinessResponse?, statueBean: FaceServiceStatueBean?, s: String?) {
                // The payload may be null, since statueBean is passed through unchecked.
                resultSuccess(MSG_AI_GET_SERVICE_SUCCESS, statueBean)
            }

        })
    }

    fun mergeFace(faceIds: String) {
        aiBusiness.megreAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResult: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                resultSuccess(MSG_AI_MERGE_FACE_SUCCESS, 0)
            }

            override fun onFailure(bizResult: BusinessResponse?, aBoolean: Boolean?, s: String?) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        aiBusiness.onDestroy()
    }

}
