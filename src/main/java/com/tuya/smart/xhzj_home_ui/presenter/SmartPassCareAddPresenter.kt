/*
 * Runs the add and edit screen for a member care record with a face photo. A camera activity saves
 * a PNG into a headpic folder, and the photo then goes through a chain of model calls whose
 * results come back to handleMessage as Messages keyed by the WHAT_ codes. The chain is: get a
 * presigned URL, upload the file, detect the face, then run a uniqueness check, modify-check when
 * editing and unique-check when adding. tempFileName, mFaceId and isChangeFaceId are shared across
 * these steps, and addMemberCare or updateMemberCare finally sends mFaceId with the name.
 */
package com.tuya.smart.xhzj_home_ui.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.family.base.utils.FamilyProgressUtils
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.presenter.PersonalInfoPresenter
import com.tuya.smart.scene.base.utils.SceneUtil
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.uispecs.component.toast.core.ToastIcon
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.FileUtil
import com.tuya.smart.xhzj_home_ui.activity.SmartPassCareTakePhotoActivity
import com.tuya.smart.xhzj_home_ui.bean.SmartCarePhotosUploadBean
import com.tuya.smart.xhzj_home_ui.model.SmartPassCareAddModel
import com.tuya.smart.xhzj_home_ui.view.ISmartPassCareAddView
import com.syteno.stencil.utils.CheckPermissionUtils
import java.io.File
import java.util.UUID
import unnamed.StorageDirUtils

/**
 * isEdit only decides which uniqueness check follows a successful face detection.
 */
class SmartPassCareAddPresenter(private val mActivity:Activity, private val mContext:Context, private val mView: ISmartPassCareAddView,private val isEdit:Boolean):
    BasePresenter() {

    companion object {
        /**
         * Request code for the CAMERA permission asked in onCameraPermissionOpen.
         */
        const val EXTERNAL_CAMERA_REQ_CODE = 13

        // 允许打开相册权限
        const val READ_EXTERNAL_CODE_OPEN_CAMAER = 5
        /**
         * Request code for the camera activity, matched again in onActivityResult.
         */
        const val CHOOSE_FROM_CAMERA = 1

        // 上传照片获取 UploadUrl 成功
        const val WHAT_GET_UPLOAD_PHOTO_SUCCESS = 101

        // 上传照片获取 UploadUrl 失败
        const val WHAT_GET_UPLOAD_PHOTO_FAIL = 102

        // Oss 上传照片成功
        const val WHAT_UPDATE_PHOTO_SUCCESS = 103

        // Oss 上传照片失败
        const val WHAT_UPDATE_PHOTO_FAIL = 104

        // faced Id 照片检测成功
        const val WHAT_CHECK_PHOTO_DETECT_SUCCESS = 105

        // faced Id 照片检测失败
        const val WHAT_CHECK_PHOTO_DETECT_FAIL = 106

        // 添加成员关怀 成功
        const val WHAT_ADD_SMART_CARE_SUCCESS = 107

        // 添加成员关怀 失败
        const val WHAT_ADD_SMART_CARE_FAIL = 108

        // 更新成员关怀 成功
        const val WHAT_UPDATE_SMART_CARE_SUCCESS = 109

        // 更新成员关怀 失败
        const val WHAT_UPDATE_SMART_CARE_FAIL = 110

        // 唯一性检测 失败
        const val WHAT_CHECK_PHOTO_UNIQUE_FAIL = 111

        // 唯一性检测 成功
        const val WHAT_CHECK_PHOTO_UNIQUE_SUCCESS = 112

        // 更新照片 唯一性检测 失败
        const val WHAT_CHECK_PHOTO_MODIFY_FAIL = 113

        // 更新照片 唯一性检测 成功
        const val WHAT_CHECK_PHOTO_MODIFY_SUCCESS = 114
    }
    private val TAG = SmartPassCareAddPresenter::class.java.simpleName
    /**
     * Replaced with a random UUID name on each openCamera, so each capture writes a new file, e.g.
     * "<uuid>.png"; it is also sent as the remote file name.
     */
    private var tempFileName: String = "SmartPassCareAddImg.png"
    /**
     * Holds either the existing face id passed to setFaceId or the one returned by the last
     * upload, and is sent by addMemberCare and updateMemberCare.
     */
    private var mFaceId = ""
    /**
     * Read by checkPhotoModify and updateMemberCare, so setId must be called before either runs or
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mId: String
    private var mSpaceId = ""
    private lateinit var mModel:SmartPassCareAddModel
    /**
     * False after setFaceId and true once a new upload reaches checkPhotoDetect; updateMemberCare
     * sends an empty face id while it is false.
     */
    private var isChangeFaceId = false

    init{
        // The model gets mHandler, so its async results are delivered back to handleMessage.
        mModel = SmartPassCareAddModel(mContext, mHandler);

        // The !! throws if the data instance is null; with no home bean or no spaceId, mSpaceId
        // stays empty and is sent as such by the unique check and add request.
        val homeBean = FusionSdk.getDataInstance()!!.getHomeBean(SceneUtil.getHomeId())
        if(homeBean != null && homeBean.spaceId != null) {
            mSpaceId = homeBean.spaceId
        }
    }

    /**
     * faceId 检测
     */
    private fun checkPhotoDetect(faceId: String) {
        // Set before the detection result arrives, so it stays true whatever that result is.
        isChangeFaceId = true
        mFaceId = faceId
        mModel.checkPhotoDetect(mFaceId)
    }

    /**
     * 更新照片 faceId 唯一性检测
     */
    private fun checkPhotoModify() {
        mModel.checkPhotoModify(mId, mFaceId);
    }

    /**
     * 新建成员关怀 faceId 唯一性检测
     */
    private fun checkPhotoUnique() {
        mModel.checkPhotoUnique(mSpaceId, mFaceId);
    }

    /**
     * Returns a content or file Uri for the given file, or null when there is no external cache dir.
     */
    private fun getCaptureImageOutputUri(context: Context, fileSave:File): Uri? {
        // Returns null when the app has no external cache directory.
        return if (context.externalCacheDir != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    fileSave
                )
            } else {
                Uri.fromFile(fileSave)
            }
        } else {
            null
        }
    }

    /**
     * open the camera to take photo
     */
    private fun goToCameraActivity() {
        var intent:Intent;
        intent = Intent(mContext, SmartPassCareTakePhotoActivity::class.java)
        // The stale file with the same name is removed so the camera activity writes a fresh
        // image.
        val fileSave: File = File(getPicFilename())
        if (fileSave.exists()){
            FileUtil.deleteFileSafely(fileSave)
        }
        // The headpic folder must exist before the camera activity writes into it.
        mkHeadPicDirs()
        intent.putExtra("output", fileSave.path)
        // The result returns to the host activity with CHOOSE_FROM_CAMERA, which must forward it
        // to onActivityResult here.
        mActivity.startActivityForResult(intent, CHOOSE_FROM_CAMERA)
    }

    private fun getPicPath(): String? {
        // Below API 24 the folder sits under StorageDirUtils.getStorageDir, otherwise under the
        // storage root; both branches end with a separator so a file name can be appended
        // directly.
        val dir: String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            StorageDirUtils.getStorageDir(mActivity, "").toString() + File.separator + "headpic" + File.separator
        } else {
            StorageDirUtils.getStorageRootPath() + "headpic" + File.separator
        }
        return dir
    }

    private fun mkHeadPicDirs() {
        val destDir = File(getPicPath())
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
    }

    /**
     * For a dir of ".../headpic/" and tempFileName "abc.png" this gives ".../headpic/abc.png".
     */
    private fun getPicFilename(): String {
        return getPicPath() + tempFileName
    }

    private fun openCamera() {
        tempFileName = UUID.randomUUID().toString() + ".png"
        // Without read-storage permission a consent dialog is shown first, and on confirm the
        // permission is requested with code 6; if it is already granted the camera opens at once.
        if (!PersonalInfoPresenter.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, mActivity)) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getResources().getString(R.string.xhzj_family_open_photos_permissions_title), mActivity.getResources()
                .getString(R.string.xhzj_family_open_photos_permissions_tip), mActivity.getResources().getString(R.string.ty_agree),
                mActivity.getResources().getString(R.string.ty_disagree), object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(dialog: Any?): Boolean {
                        // The camera is opened only when this call reports the permission granted;
                        // otherwise the method ends without opening it.
                        if (CheckPermissionUtils.checkOrRequestPermission(mActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE, 6, mActivity.getString(R.string.ty_set_photoalbum))) {
                            goToCameraActivity()
                        }
                        return true
                    }

                    override fun onCancel(dialog: Any?): Boolean {
                        return true
                    }
                })
        } else {
            goToCameraActivity()
        }
    }

    private fun getUploadPhotos(fileName: String){
        // The full-page loader stays up through the whole chain and is hidden only by a failure
        // branch or by the final unique or modify result in handleMessage.
        FamilyProgressUtils.showLoadingViewFullPage(mContext, mContext.getString(R.string.xhzj_smart_pass_care_uploading_tip))
        mModel.getUploadPhotos(fileName);
    }

    private fun uploadPhoto(url: String, bean: SmartCarePhotosUploadBean) {
        // Uploads the local file named by the current tempFileName, and passes the bean along so
        // its faceId comes back with the success message.
        mModel.uploadPhoto(url, getPicFilename(), bean)
    }

    override fun handleMessage(msg: Message?): Boolean {
        // Every message handled here must carry a non-null Result in obj, or this line throws.
        var result = msg!!.obj as Result;
        var resultMsg = result.obj
        var uploadPhotoResp:SmartCarePhotosUploadBean
        var faceId:String
        var ret = false

        // Each branch handles one step of the upload chain; a what value not listed here falls
        // through to super.handleMessage.
        when(msg.what) {
            // 获取 上传链接 成功
            WHAT_GET_UPLOAD_PHOTO_SUCCESS -> {
                if (resultMsg != null) {
                    uploadPhotoResp = resultMsg as SmartCarePhotosUploadBean;
                    // An empty presigned URL is treated like a failed fetch: the loader is hidden
                    // and the head image is reset.
                    if (!TextUtils.isEmpty(uploadPhotoResp.presignedUrl)) {
                        // upload the photo proxy
                        uploadPhoto(uploadPhotoResp.presignedUrl, uploadPhotoResp)
                    } else {
                        // 上传链接 为空
                        FamilyProgressUtils.hideLoadingViewFullPage()
                        mView.resetHeadImage()
                        TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_smart_pass_care_upload_fail_tip))
                    }
                } else {
                    // 上传结果 为空
                    FamilyProgressUtils.hideLoadingViewFullPage()
                    mView.resetHeadImage()
                    TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_smart_pass_care_upload_fail_tip))
                }
            }
            // 获取 上传链接 失败
            WHAT_GET_UPLOAD_PHOTO_FAIL->{
                mView.resetHeadImage()
                mView.updatePhotoState(false)
                FamilyProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_smart_pass_care_upload_fail_tip))
            }
            // Oss 照片上传成功
            WHAT_UPDATE_PHOTO_SUCCESS->{
                // The faceId from the upload response drives detection, and the local copy is
                // deleted because the server now holds the photo.
                uploadPhotoResp = resultMsg as SmartCarePhotosUploadBean;
                faceId = uploadPhotoResp.faceId;
                checkPhotoDetect(faceId)

                FileUtil.deleteFileSafely(File(getPicFilename()))
            }
            // Oss 照片上传失败
            WHAT_UPDATE_PHOTO_FAIL->{
                mView.updatePhotoState(false)
                mView.resetHeadImage()
                FileUtil.deleteFileSafely(File(getPicFilename()))
                FamilyProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_smart_pass_care_upload_fail_tip))
            }
            // 唯一性检验成功
            WHAT_CHECK_PHOTO_UNIQUE_SUCCESS->{
                FamilyProgressUtils.hideLoadingViewFullPage()
                // The Boolean result is true when the face is not already registered in the space.
                ret = resultMsg as Boolean
                if (ret) {
                    mView.updatePhotoTextToReUpdate()
                    mView.updatePhotoState(true)
                    TYToast.show(mContext, "上传成功");
                } else {
                    mView.resetHeadImage()
                    mView.updatePhotoState(false)
                    TYToast.show(mContext, "上传失败，请勿重复上传！");
                }
            }
            // 唯一性检验失败
            WHAT_CHECK_PHOTO_UNIQUE_FAIL->{
                mView.updatePhotoState(false)
                mView.resetHeadImage()
                FamilyProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, result.getError());
            }
            // faceId检测成功
            WHAT_CHECK_PHOTO_DETECT_SUCCESS->{
                // On true the loader stays up and the flow moves on to a uniqueness check; on
                // false the photo is rejected and the head image is reset.
                ret = resultMsg as Boolean
                if (ret) {
                    mView.updatePhotoState(true)

                    if (isEdit) { // isEdit is true 是编辑状态
                        checkPhotoModify()
                    }
                    else {
                        checkPhotoUnique()
                    }
                }
                else {
                    mView.resetHeadImage()
                    FamilyProgressUtils.hideLoadingViewFullPage()
                    mView.updatePhotoState(false);
                    TYToast.show(mContext, "上传失败，照片不符合要求");
                }
            }
            // faceId检测失败
            WHAT_CHECK_PHOTO_DETECT_FAIL->{
                mView.updatePhotoState(false)
                mView.resetHeadImage()
                FamilyProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, result.getError());
            }
            // 编辑前的唯一性检测成功
            WHAT_CHECK_PHOTO_MODIFY_SUCCESS->{
                FamilyProgressUtils.hideLoadingViewFullPage()
                ret = resultMsg as Boolean
                if (ret) {
                    mView.updatePhotoState(true)
                    TYToast.show(mContext, "上传成功")
                }
                else {
                    mView.updatePhotoState(false)
                    mView.resetHeadImage()
                    TYToast.show(mContext, "上传失败，请勿重复上传！")
                }
            }
            // 编辑前的唯一性检测失败
            WHAT_CHECK_PHOTO_MODIFY_FAIL->{
                mView.updatePhotoState(false)
                mView.resetHeadImage()
                FamilyProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, result.getError());
            }

            // 添加成员关怀 成功
            WHAT_ADD_SMART_CARE_SUCCESS->{
                mView.hideLoading();
                // Closes the screen and asks the caller to refresh its list after a successful
                // add.
                mView.closeAndRefresh()
                TYToast.showIcon(mContext, "添加成功", ToastIcon.RIGHT);
            }
            // 添加成员关怀 失败
            WHAT_ADD_SMART_CARE_FAIL->{
                mView.hideLoading();
                TYToast.show(mContext, result.getError())
            }
            // 更新成员关怀 成功
            WHAT_UPDATE_SMART_CARE_SUCCESS->{
                mView.hideLoading();
                mView.closeAndRefresh();
                TYToast.show(mContext, "更新成功");
            }
            // 更新成员关怀 失败

            WHAT_UPDATE_SMART_CARE_FAIL->{
                mView.hideLoading();
                TYToast.show(mContext, result.getError());
            }
        }
        // The super result is returned for every message, including the ones handled above.
        return super.handleMessage(msg)
    }

    /**
     * 发送添加成员关怀请求
     */
    fun addMemberCare(name: String) {
        mView.showLoading();
        // If no photo was uploaded and setFaceId was never called, mFaceId is still empty when
        // sent.
        mModel.addMemberCare(name, mFaceId, mSpaceId)
    }

    /**
     * 发送更新成员关怀请求
     */
    fun updateMemberCare(name: String) {
        mView.showLoading();

        // When editing, the face id is sent only if a new photo passed through detection;
        // otherwise an empty string goes in its place.
        if (isChangeFaceId)
            mModel.updateMemberCare(mId, name, mFaceId)
        else
            mModel.updateMemberCare(mId, name, "")
    }

    fun onCameraPermissionOpen() {
        // Camera permission is checked before storage permission, and openCamera runs only if both
        // are granted in this call; nothing in this class resumes after a request, so the caller
        // must call this method again once the permission is granted.
        if (CheckPermissionUtils.checkOrRequestPermission(mActivity, Manifest.permission.CAMERA,
                EXTERNAL_CAMERA_REQ_CODE, mActivity.getString(R.string.ty_set_photo))) {
            if (CheckPermissionUtils.checkOrRequestPermission(mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER, mActivity.getString(R.string.ty_set_photoalbum))) {
                openCamera()
            }
        }
    }

    /**
     * Loads an existing face id without marking it as changed, so an edit that keeps the old photo
     * sends an empty face id.
     */
    fun setFaceId(faceId:String) {
        isChangeFaceId = false
        mFaceId = faceId
    }

    fun setId(id: String) {
        mId = id
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var photoPath: String

        // A cancelled or failed capture is ignored, and nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) return

        when(requestCode) {
            CHOOSE_FROM_CAMERA -> {
                // This is the same path goToCameraActivity wrote to, as long as tempFileName has
                // not changed since then.
                photoPath = getPicFilename();

                mView.updateHeadImage(photoPath)
                // tempFileName is sent as the remote file name, which starts the upload chain.
                getUploadPhotos(tempFileName)
            }
            else -> {

            }
        }
    }
}
