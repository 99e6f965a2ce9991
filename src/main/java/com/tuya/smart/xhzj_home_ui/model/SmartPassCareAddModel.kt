/*
 * Handles the face-photo steps for adding or editing a guarded person. These are getting upload
 * details for a file name, uploading the image file, checking face quality, checking uniqueness
 * within a space and checking a photo change, then adding or updating the member. Six methods go
 * through the shared SmartPassCareAddBusiness with Business.ResultListener callbacks, while
 * uploadPhoto sends the file directly through TuyaSmartNetWork's OkHttp client. Every outcome
 * reaches BaseModel's resultSuccess or resultError with a SmartPassCareAddPresenter WHAT_
 * constant. uploadPhoto takes the same SmartCarePhotosUploadBean type that getUploadPhotos
 * delivers and hands that bean back on success.
 */
package com.tuya.smart.xhzj_home_ui.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.xhzj_home_ui.bean.SmartCarePhotosUploadBean
import com.tuya.smart.xhzj_home_ui.business.SmartPassCareAddBusiness
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCareAddPresenter

import java.io.File
import java.io.IOException
import java.util.Objects

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class SmartPassCareAddModel(mContext: Context, mHandler: SafeHandler) :
    BaseModel(mContext, mHandler) {

    val TAG = "SmartPassCareAddModel"
    /**
     * One business instance serves all six listener-based requests in this class.
     */
    var mBusiness: SmartPassCareAddBusiness = SmartPassCareAddBusiness()

    // 检查人脸质量
    fun checkPhotoDetect(faceId: String) {
        mBusiness.checkPhotoDetect(faceId, object : Business.ResultListener<Boolean>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // As in every listener failure branch here, bizCode must be non-null because of
                // !!; its error code and message are forwarded unchanged.
                resultError(SmartPassCareAddPresenter.WHAT_CHECK_PHOTO_DETECT_FAIL, bizCode!!.errorCode, bizCode.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // A false bizResult still goes out under the success constant; only a failed
                // request reaches the FAIL constant, so the receiver must inspect the Boolean to
                // know whether the face passed.
                resultSuccess(SmartPassCareAddPresenter.WHAT_CHECK_PHOTO_DETECT_SUCCESS, bizResult)
            }

        })
    }

    // 添加智慧守护对象
    fun addMemberCare(name: String, faceId: String, spaceId: String) {
        mBusiness.addMemberCare(name, faceId, spaceId,  object : Business.ResultListener<Boolean>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultError(SmartPassCareAddPresenter.WHAT_ADD_SMART_CARE_FAIL, bizCode!!.errorCode, bizCode.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultSuccess(SmartPassCareAddPresenter.WHAT_ADD_SMART_CARE_SUCCESS,  bizResult)
            }
        })
    }

    // 检查智慧守护人员照片
    fun checkPhotoModify(id: String, faceId: String) {
        mBusiness.checkPhotoModify(id, faceId,  object : Business.ResultListener<Boolean>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultError(SmartPassCareAddPresenter.WHAT_CHECK_PHOTO_MODIFY_FAIL, bizCode!!.errorCode, bizCode.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultSuccess(SmartPassCareAddPresenter.WHAT_CHECK_PHOTO_MODIFY_SUCCESS, bizResult)
            }
        })
    }

    // 人脸重复校验
    fun checkPhotoUnique(spaceId: String, faceId: String) {
        // Sends both spaceId and faceId, so the uniqueness check is made against that particular
        // space.
        mBusiness.checkPhotoUnique(spaceId, faceId,  object : Business.ResultListener<Boolean>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultError(SmartPassCareAddPresenter.WHAT_CHECK_PHOTO_UNIQUE_FAIL, bizCode!!.errorCode, bizCode.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultSuccess(SmartPassCareAddPresenter.WHAT_CHECK_PHOTO_UNIQUE_SUCCESS, bizResult)
            }
        })
    }

    // 获取文件上传
    fun getUploadPhotos(fileName: String) {
        mBusiness.getUploadPhotos(fileName,  object : Business.ResultListener<SmartCarePhotosUploadBean>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: SmartCarePhotosUploadBean?,
                apiName: String?
            ) {
                resultError(SmartPassCareAddPresenter.WHAT_GET_UPLOAD_PHOTO_FAIL, bizCode!!.errorCode, bizCode.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: SmartCarePhotosUploadBean?,
                apiName: String?
            ) {
                resultSuccess(SmartPassCareAddPresenter.WHAT_GET_UPLOAD_PHOTO_SUCCESS, bizResult)
            }

        })
    }

    // 修改智慧守护对象照片
    fun updateMemberCare(id: String, name: String, faceId: String) {
        mBusiness.updateMemberCare(id, name, faceId, object : Business.ResultListener<Boolean>{
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
               resultError(SmartPassCareAddPresenter.WHAT_UPDATE_SMART_CARE_FAIL,  bizCode!!.errorCode, bizCode.errorMsg)
            }

            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                resultSuccess(SmartPassCareAddPresenter.WHAT_UPDATE_SMART_CARE_SUCCESS, bizResult)
            }
        })
    }

    // 上传文件
    fun uploadPhoto(uploadUrl: String, filePath: String,
                    bean: SmartCarePhotosUploadBean) {
        // The file is read only when OkHttp writes the request body, so a missing or unreadable
        // path shows up later as an IOException in onFailure.
        val file = File(filePath)
        // The content type is fixed to image/png, whatever the file's real format.
        val body: RequestBody =
            RequestBody.create(MediaType.parse("image/png"), file)
        // uploadUrl is used as given, and the whole file becomes the PUT body. The only extra
        // header is the overwrite guard, so a second upload to the same object name is refused
        // rather than replacing the object.
        val builder: Request.Builder = Request.Builder()
            .url(uploadUrl)
            .put(body) // 禁止覆盖同名对象
            .addHeader("x-oss-forbid-overwrite", "true")
        val request: Request = builder.build()
        // enqueue returns at once, and the callbacks run later on an OkHttp worker thread.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failures carry empty code and message strings, so the receiver cannot
                // tell one failure cause from another.
                resultError(SmartPassCareAddPresenter.WHAT_UPDATE_PHOTO_FAIL, "", "")
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the body to the end, which also closes it; a null body makes
                // requireNonNull throw before the status is checked.
                Objects.requireNonNull(response.body())!!
                    .string() //onResponse处于子线程，保证了handler，不会阻塞UI主线程
                // Only exactly 200 counts as success. For example, a 201 reply goes to the else
                // branch as resultError(WHAT_UPDATE_PHOTO_FAIL, "201", message).
                if (response.code() == 200) {
                    // Success carries the caller's bean rather than anything from the response, so
                    // the receiver gets back the upload details it started with.
                    resultSuccess(SmartPassCareAddPresenter.WHAT_UPDATE_PHOTO_SUCCESS, bean)
                } else {
                    resultError(SmartPassCareAddPresenter.WHAT_UPDATE_PHOTO_FAIL, response.code().toString(), response.message())
                }
            }
        })
    }

    override fun onDestroy() {

    }
}
