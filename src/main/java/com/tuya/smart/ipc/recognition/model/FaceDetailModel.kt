/*
 * Pages through the records of one face and renames or deletes records, posting each success
 * through the handler given to the base model under one of the companion codes. getMoreRecord
 * keeps an offset and a growing list between calls. Each page is added to the records already
 * loaded, and the whole list is sent rather than only the new page. A failed request posts
 * nothing. onDestroy releases the AIBusiness instance.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

class FaceDetailModel(context: Context, devId: String, handler: SafeHandler): BaseFaceModel(context, devId, handler) {

    companion object {
        /**
         * Page size asked of the server; a page of exactly this many records is taken to mean more
         * may follow.
         */
        const val FACE_LIMIT = 30
        const val MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE = 100
        const val MSG_GET_MORE_FACE_SUCCESS = 101
        const val MSG_RENAME_SUCCESS = 102
        const val MSG_DELETE_FACE_RECORD_SUCCESS = 103
    }

    /**
     * Offset of the next page, advanced by the number of records each successful response parses;
     * from 0, a first page of 30 moves it to 30 for the next call.
     */
    private var index = 0
    private val aiBusiness: AIBusiness = AIBusiness()
    /**
     * Every record loaded so far across pages; it only grows, and this same list is the payload of
     * both page messages.
     */
    private var beanList = mutableListOf<FaceRecordAllBean>()

    fun deleteFaceRecord(faceIds: String) {
        val homeId = FamilyManagerUtils.getCurrentHomeId()
        aiBusiness.deleteRecordByFaceID(homeId, faceIds, object :
            Business.ResultListener<Boolean> {
            override fun onFailure(bizResult: BusinessResponse?, aBoolean: Boolean?, s: String?) {

            }

            override fun onSuccess(bizResult: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                resultSuccess(MSG_DELETE_FACE_RECORD_SUCCESS, 0)
            }

        })
    }

    fun getMoreRecord(id: String) {
        aiBusiness.getRecordByFaceID(FamilyManagerUtils.getCurrentHomeId(), id, 0 + index, FACE_LIMIT, object :
            Business.ResultListener<JSONObject> {
            override fun onSuccess(bizResult: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                val datas = jsonObject?.getString("datas")
                var list: List<FaceRecordAllBean>? = null
                try {
                    list = JSON.parseArray(datas, FaceRecordAllBean::class.java)
                    index += list.size
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (list != null) {
                    beanList.addAll(list)
                    // Example: a full page of FACE_LIMIT records sends HAVE_MORE. A shorter page,
                    // such as the last 15 of a total of 45, sends MSG_GET_MORE_FACE_SUCCESS.
                    if (list.size == FACE_LIMIT) {
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE, beanList)
                    } else {
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS, beanList)
                    }
                }

            }

            override fun onFailure(bizResult: BusinessResponse?, jsonObject: JSONObject?, s: String?) {

            }
        })
    }

    fun renameFace(name: String, id: String) {
        aiBusiness.renameAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), name, id, object :
            Business.ResultListener<Boolean> {
            override fun onSuccess(bizResult: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                // The success payload is the name passed in, not a value read from the response.
                resultSuccess(MSG_RENAME_SUCCESS, name)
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
